/*
 * Binds a click listener and a ParentModel onto a process-type row. The two variables use separate
 * dirty bits, so each can be updated alone. executeBindings sets the root's click listener when
 * bit 0x1 or the full-rebind bit 0x4 is set. It rewrites the name, status text and status color
 * when bit 0x2 or 0x4 is set.
 */
package com.zenverio.goms.kmg.binding;

import com.zenverio.goms.pvg.R;

public class ProcessTypeItemBinding extends ProcessTypeBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.itemLayout, 3);
        sViewsWithIds.put(R.id.placeholder, 4);
        sViewsWithIds.put(R.id.topLine, 5);
        sViewsWithIds.put(R.id.imgExpand, 6);
    }
    // views
    private final android.widget.FrameLayout rootLayout;
    private final android.widget.TextView nameText;
    private final android.widget.TextView statusText;

    public ProcessTypeItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Seven slots: 0 to 2 come from tagged views (root, name, status) and 3 to 6 from the id
        // map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ProcessTypeItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[1];
        this.nameText.setTag(null);
        this.statusText = (android.widget.TextView) bindings[2];
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // Bit 0x1 selects only the listener branch, so the texts are not rewritten.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setParentItem(com.zenverio.goms.kmg.model.json.ElectronicProcessModel.ParentModel ParentItem) {
        this.parentItem = ParentItem;
        synchronized(this) {
            // Bit 0x2 selects only the text branch, so the click listener is not reapplied.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit, and both masks, 0x5 and 0x6, include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String parentItemName = null;
        android.view.View.OnClickListener clickListener = this.clickListener;
        java.lang.String parentItemStatus = null;
        com.zenverio.goms.kmg.model.json.ElectronicProcessModel.ParentModel parentItem = this.parentItem;
        int parentItemStatusColor = 0;

        // Example: after setClickListener alone the dirty value is 0x1. Since 0x1 & 0x6 is zero,
        // the model is not read.
        if (((dirtyFlags & 0x6L) != 0)) {
                if (parentItem != null) {
                    // read parentItem.name
                    parentItemName = parentItem.getName();
                    // read parentItem.status
                    parentItemStatus = parentItem.getStatus();
                    // read parentItem.statusColor
                    parentItemStatusColor = parentItem.getStatusColor();
                }
        }
        // Continuing the example, 0x1 & 0x5 is nonzero, so only the listener is reassigned. A null
        // listener is passed as is.
        if ((dirtyFlags & 0x5L) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, parentItemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, parentItemStatus);
            // With a null parentItem the color stays 0, a fully transparent color int, and both
            // texts are set to null.
            this.statusText.setTextColor(parentItemStatusColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): parentItem
        flag 2 (0x4L): null
    flag mapping end*/
}
