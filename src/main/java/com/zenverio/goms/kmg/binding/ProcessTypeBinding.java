/*
 * Base holder for the process-type row. It exposes the expand image, item layout, placeholder and
 * top line views to callers. It also keeps two variables, a click listener and a ParentModel,
 * whose setters a subclass implements. The static inflate helpers inflate
 * R.layout.item_process_type through DataBindingUtil.
 */
package com.zenverio.goms.kmg.binding;

import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.pvg.R;

public abstract class ProcessTypeBinding extends ViewDataBinding {
    /**
     * Public so code outside the binding can change these views directly. ProcessTypeItemBinding
     * writes no data into any of these four views.
     */
    public final android.widget.ImageView expandImage;
    public final android.widget.LinearLayout itemLayout;
    public final android.view.View placeholderView;
    public final android.view.View topLineView;
    // variables
    protected android.view.View.OnClickListener clickListener;
    protected com.zenverio.goms.kmg.model.json.ElectronicProcessModel.ParentModel parentItem;

    // methods
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    public abstract void setParentItem(com.zenverio.goms.kmg.model.json.ElectronicProcessModel.ParentModel parentItem);

    /**
     * Receives the four views already located by the subclass, in the order expand image, item
     * layout, placeholder, top line.
     */
    protected ProcessTypeBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , android.widget.ImageView expandImage, android.widget.LinearLayout itemLayout, android.view.View placeholderView, android.view.View topLineView) {
        super(bindingComponent, root, localFieldCount);
        this.expandImage = expandImage;
        this.itemLayout = itemLayout;
        this.placeholderView = placeholderView;
        this.topLineView = topLineView;
    }
    public static ProcessTypeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ProcessTypeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, androidx.databinding.DataBindingComponent bindingComponent) {
        // The cast fails if the binding produced for this layout is not a ProcessTypeBinding
        // subclass.
        return (ProcessTypeBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_process_type, root, attachToRoot, bindingComponent);
    }
}
