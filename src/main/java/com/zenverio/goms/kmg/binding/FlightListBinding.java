/*
 * Binds a flight list screen's views to fields inherited from PullRefreshListBinding and holds no
 * data variables. A static table gives each view id a slot in the array that mapBindings fills.
 * The private constructor casts those slots into the superclass fields. The dirty flags only track
 * whether a rebind is pending, and executeBindings clears them without writing to any view.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.pvg.R;

public class FlightListBinding extends PullRefreshListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the indices cast in the private constructor. Slot 0 holds
        // the root RelativeLayout, so mapBindings is asked for 8 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutTitle, 1);
        sViewsWithIds.put(R.id.noDataLayout, 2);
        sViewsWithIds.put(R.id.Submit, 3);
        sViewsWithIds.put(R.id.refresh, 4);
        sViewsWithIds.put(R.id.flight_type, 5);
        sViewsWithIds.put(R.id.flight_num, 6);
        sViewsWithIds.put(R.id.recycle, 7);
    }
    // views
    private final RelativeLayout rootLayout;

    public FlightListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FlightListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields, which matches onFieldChange ignoring every change.
        super(bindingComponent, root, 0
            , (Button) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (View) bindings[1]
            , (View) bindings[2]
            , (RecyclerView) bindings[7]
            , (MyPtrFrameLayout) bindings[4]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Field initializers run before this body, so this call replaces the all-ones starting
        // value of mDirtyFlags with 0x2 and schedules a rebind.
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
        // Copying and zeroing the flags under the lock makes hasPendingBindings return false
        // afterwards. No view is updated, because this binding holds no variables.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
