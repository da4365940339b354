/*
 * Abstract base for the signature item layout. It holds the SignatureItemModel variable, requires
 * subclasses to implement setSignatureItem, and offers static inflate helpers for
 * R.layout.item_process_signature.
 */
package com.zenverio.goms.kmg.binding;

import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.pvg.R;

public abstract class SignatureItemBinding extends ViewDataBinding {
    // variables
    protected com.zenverio.goms.kmg.model.json.ElectronicProcessModel.SignatureItemModel signatureItem;

    // methods
    public abstract void setSignatureItem(com.zenverio.goms.kmg.model.json.ElectronicProcessModel.SignatureItemModel signatureItem);

    protected SignatureItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
    public static SignatureItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static SignatureItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, androidx.databinding.DataBindingComponent bindingComponent) {
        // The result is cast to this type, so the binding produced for the layout must extend
        // SignatureItemBinding or a ClassCastException is thrown.
        return (SignatureItemBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_process_signature, root, attachToRoot, bindingComponent);
    }
}
