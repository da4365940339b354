/*
 * Pushes a FlightDelayBillModel into a FlightDelayBillView and lets the view hand a model back.
 * setFlightDelayBill marks flag 0x1 and schedules executeBindings, which passes the model to the
 * view. On the first bind (flag 0x2), the view also receives billClickListener. When the view
 * fires that listener, the model it returns is fed back through setFlightDelayBill, which triggers
 * another bind of that model to the view.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import com.zenverio.goms.kmg.model.data.FlightDelayBillModel;
import com.zenverio.goms.kmg.view.FlightDelayBillView;

public class FlightDelayBillBindingImpl extends FlightDelayBillBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // listeners
    private InverseBindingListener billClickListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            FlightDelayBillModel received = FlightDelayBillView.getModel(flightDelayBillView);
            setFlightDelayBill(received);
        }

    };
    /**
     * 0x1 marks a model change and 0x2 a full bind. The constructor replaces the initial all-ones
     * value with 0x2.
     */
    private long mDirtyFlags = -1;

    public FlightDelayBillBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FlightDelayBillBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FlightDelayBillView) bindings[0]);
        this.flightDelayBillView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setFlightDelayBill(@Nullable FlightDelayBillModel flightDelayBill) {
        this.flightDelayBill = flightDelayBill;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FlightDelayBillModel flightDelayBill = this.flightDelayBill;

        // This runs for a model change or a full bind. On the first bind the model is still null
        // unless a setter ran before the rebind.
        if ((dirtyFlags & 0x3L) != 0) {

            FlightDelayBillView.bindModel(this.flightDelayBillView, flightDelayBill);
        }
        // The listener is attached only on a full bind, so model updates do not register it again.
        if ((dirtyFlags & 0x2L) != 0) {

            FlightDelayBillView.bindReasonListener(this.flightDelayBillView, billClickListener);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /* flag mapping
        flag 0 (0x1L): flightDelayBill
        flag 1 (0x2L): null
    flag mapping end*/
}
