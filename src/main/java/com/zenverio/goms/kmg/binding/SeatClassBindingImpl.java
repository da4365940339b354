/*
 * Locates the seat class form's views and hands them to SeatClassBinding; no data is bound. The
 * static table maps each view id to a slot in the array that mapBindings fills. The private
 * constructor casts those slots into the superclass fields in constructor order, and the dirty
 * flags only record that a rebind is pending.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.pvg.R;

public class SeatClassBindingImpl extends SeatClassBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 9 here must match the casts in the private constructor. Slot 0 holds the root
        // LinearLayout, hence the 10 slots requested from mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.drinks, 1);
        sViewsWithIds.put(R.id.first_text, 2);
        sViewsWithIds.put(R.id.first_class_ll, 3);
        sViewsWithIds.put(R.id.text_person, 4);
        sViewsWithIds.put(R.id.EditFirstClass, 5);
        sViewsWithIds.put(R.id.tourist_text, 6);
        sViewsWithIds.put(R.id.tourist_class_ll, 7);
        sViewsWithIds.put(R.id.text_persons, 8);
        sViewsWithIds.put(R.id.editTourist, 9);
    }
    // views
    private final LinearLayout rootLayout;

    public SeatClassBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SeatClassBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EditText) bindings[5]
            , (TextView) bindings[1]
            , (EditText) bindings[9]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[8]
            , (RelativeLayout) bindings[7]
            , (TextView) bindings[6]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x2 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The only effect of a rebind is clearing the flags, so hasPendingBindings returns false.
        // No view is written, because this binding has no variables.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
