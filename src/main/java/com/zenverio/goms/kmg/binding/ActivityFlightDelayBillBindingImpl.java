/*
 * Binds the flight-delay-bill layout. mapBindings walks the inflated tree once and fills a
 * six-slot array, and the private constructor hands those slots to the abstract parent's view
 * fields. The constructor then schedules a first pass with invalidateAll. No view expressions are
 * bound here, so executeBindings only takes and clears the pending flags, and setViewModel just
 * stores the reference without marking anything dirty.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.model.viewmodel.FlightDelayBillViewModel;
import com.zenverio.goms.pvg.R;

public class ActivityFlightDelayBillBindingImpl extends ActivityFlightDelayBillBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to its slot in the bindings array. Slot 0 is the root, so slots 1 to 5
     * plus the root give the six that mapBindings is asked for.
     */
    @Nullable private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layoutTitle, 1);
        sViewsWithIds.put(R.id.noDataLayout, 2);
        sViewsWithIds.put(R.id.btnSubmit, 3);
        sViewsWithIds.put(R.id.refreshLayout, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    // 状态标志
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityFlightDelayBillBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityFlightDelayBillBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order, not slot order; for example, btnSubmit
        // comes from slot 3 while layoutTitle comes from slot 1.
        super(bindingComponent, root, 0
            , (Button) bindings[3]
            , (View) bindings[1]
            , (View) bindings[2]
            , (RecyclerView) bindings[5]
            , (MyPtrFrameLayout) bindings[4]
            );

        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag once it is held in a field; setRootTag then attaches this binding
        // to the root view.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable FlightDelayBillViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the flags in one locked step, so hasPendingBindings reports false
            // once this pass has run.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with the single bit 0x2 before asking for a rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the 0x2 left by invalidateAll, until
            // executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
