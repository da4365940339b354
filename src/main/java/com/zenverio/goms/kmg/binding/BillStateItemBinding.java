package com.zenverio.goms.kmg.binding;

import com.zenverio.goms.pvg.R;

public class BillStateItemBinding extends BillStateBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout rootLayout;

    public BillStateItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // mapBindings fills 3 slots from the root. Slot 0 is the root layout, 1 the name text and
        // 2 the icon, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BillStateItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The tags were only needed by mapBindings to find these views, so they are reset to null.
        this.stateIcon.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.stateName.setTag(null);
        setRootTag(root);
        // Marks a full rebind so that the first executeBindings fills the views even before any
        // state model is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work. This includes the all-ones value
            // the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setBillState(com.zenverio.goms.kmg.model.json.FlightDetailBillModel.StateModel BillState) {
        this.billState = BillState;
        synchronized(this) {
            // Bit 0x1 records that the state variable changed. The 0x3 masks in executeBindings
            // pick it up.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x2 alone is enough because every branch in
                // executeBindings tests 0x3, which covers both bits.
                mDirtyFlags = 0x2L;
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
        // Copying and clearing under the lock means a setter running during the rebind sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String billStateName = null;
        com.zenverio.goms.kmg.model.json.FlightDetailBillModel.StateModel billState = this.billState;
        android.graphics.drawable.Drawable stateIconAndroidDrawableIcBillDoneStateIconAndroidDrawableIcBillTodo = null;
        int billStateIsCompleteStateIconAndroidDrawableIcBillDoneStateIconAndroidDrawableIcBillTodo = 0;
        boolean billStateIs_complete = false;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model the name stays null and the flag stays false, so the text is
                // cleared and ic_bill_todo is shown.
                if (billState != null) {
                    // read billState.name
                    billStateName = billState.getName();
                    // read billState.is_complete
                    billStateIs_complete = billState.is_complete();
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= billStateIs_complete ? 0x8L : 0x4L;
                }


                // read billState.is_complete ? R.drawable.ic_bill_done : R.drawable.ic_bill_todo
                billStateIsCompleteStateIconAndroidDrawableIcBillDoneStateIconAndroidDrawableIcBillTodo = ((billStateIs_complete) ? (R.drawable.ic_bill_done) : (R.drawable.ic_bill_todo));

                // load the chosen icon through the state icon's resources
                stateIconAndroidDrawableIcBillDoneStateIconAndroidDrawableIcBillTodo = getDrawableFromResource(stateIcon, billStateIsCompleteStateIconAndroidDrawableIcBillDoneStateIconAndroidDrawableIcBillTodo);
        }
        // Example: setBillState with is_complete true leaves dirty 0x1. Since 0x1 & 0x3 is
        // nonzero, the icon becomes ic_bill_done and the text becomes the model's name.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.stateIcon, stateIconAndroidDrawableIcBillDoneStateIconAndroidDrawableIcBillTodo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateName, billStateName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): billState
        flag 1 (0x2L): null
        flag 2 (0x4L): billState.is_complete is false
        flag 3 (0x8L): billState.is_complete is true
    flag mapping end*/
}
