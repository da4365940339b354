/*
 * Holds a RecyclerView and two text views from the service selection layout and exposes them as
 * public final fields. It declares no variables, so any content is set by callers through these
 * fields.
 */
package com.zenverio.goms.kmg.binding;

import androidx.databinding.ViewDataBinding;

public abstract class ServiceSelectBaseBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView recycleView;
    public final android.widget.TextView serviceText;
    public final android.widget.TextView selectText;
    protected ServiceSelectBaseBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , androidx.recyclerview.widget.RecyclerView recycleView, android.widget.TextView serviceText
        , android.widget.TextView selectText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.recycleView = recycleView;
        this.serviceText = serviceText;
        this.selectText = selectText;
    }
}
