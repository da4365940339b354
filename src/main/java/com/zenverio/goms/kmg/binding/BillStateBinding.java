/*
 * Declares the holder for the bill state item layout. It exposes the state icon and state name
 * views, keeps the bound StateModel, and leaves the binding logic to a subclass that implements
 * setBillState.
 */
package com.zenverio.goms.kmg.binding;

import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.pvg.R;

public abstract class BillStateBinding extends ViewDataBinding {
    /**
     * The views are public final so callers can reach them straight from the binding. The subclass
     * locates them once in its constructor.
     */
    public final android.widget.ImageView stateIcon;
    public final android.widget.TextView stateName;
    // variables
    protected com.zenverio.goms.kmg.model.json.FlightDetailBillModel.StateModel billState;

    // methods
    public abstract void setBillState(com.zenverio.goms.kmg.model.json.FlightDetailBillModel.StateModel billState);

    /**
     * Receives both views already located in the inflated hierarchy. localFieldCount is passed
     * through to the base binding unchanged.
     */
    protected BillStateBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , android.widget.ImageView stateIcon, android.widget.TextView stateName) {
        super(bindingComponent, root, localFieldCount);
        this.stateIcon = stateIcon;
        this.stateName = stateName;
    }
    public static BillStateBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast succeeds only if DataBindingUtil yields a subclass of this type for
     * R.layout.item_swa_bill_state.
     */
    public static BillStateBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, androidx.databinding.DataBindingComponent bindingComponent) {
        return (BillStateBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_swa_bill_state, root, attachToRoot, bindingComponent);
    }
}
