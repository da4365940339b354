/*
 * Shows ElectronicProcessModel.SignatureItemModel entries in a MultiType list through
 * SignatureItemBinding. onCreateViewHolder inflates the binding into a ProcessSignatureHolder, and
 * onBindViewHolder casts each item and sets it as the binding's signatureItem variable.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.binding.SignatureItemBinding;
import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;

public final class ProcessSignatureAdapter extends me.drakeet.multitype.ItemViewBinder {

    protected void bindItem(ProcessSignatureHolder processSignatureHolder, ElectronicProcessModel.SignatureItemModel signatureItemModel) {
        processSignatureHolder.bind(signatureItemModel);
    }

    protected ProcessSignatureHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated from the parent's context and left unattached for RecyclerView to add; the
        // inflater argument goes unused.
        SignatureItemBinding binding = SignatureItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ProcessSignatureHolder(binding);
    }

    @Override // me.drakeet.multitype.ItemViewBinder
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The item cast fails for anything other than SignatureItemModel, so the binder must be
        // registered only for that class.
        bindItem((ProcessSignatureHolder) holder, (ElectronicProcessModel.SignatureItemModel) item);
    }

    @Override // me.drakeet.multitype.ItemViewBinder
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public static final class ProcessSignatureHolder extends RecyclerView.ViewHolder {
        private final SignatureItemBinding binding;

        public ProcessSignatureHolder(SignatureItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(ElectronicProcessModel.SignatureItemModel signatureItemModel) {
            // Only the data variable is set; the layout's binding expressions decide what each
            // signature row shows.
            binding.setSignatureItem(signatureItemModel);
        }
    }
}
