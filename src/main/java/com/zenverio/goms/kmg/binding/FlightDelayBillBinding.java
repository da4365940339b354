/*
 * Abstract binding for the item_flight_delay_bill layout, exposing its root FlightDelayBillView
 * and holding the FlightDelayBillModel shown in it. The inflate methods create the concrete
 * binding through DataBindingUtil. The three-argument form passes the default binding component to
 * the four-argument form.
 */
package com.zenverio.goms.kmg.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.model.data.FlightDelayBillModel;
import com.zenverio.goms.kmg.view.FlightDelayBillView;
import com.zenverio.goms.pvg.R;

public abstract class FlightDelayBillBinding extends ViewDataBinding {
    @NonNull
    public final FlightDelayBillView flightDelayBillView;
    // variables
    protected FlightDelayBillModel flightDelayBill;

    /**
     * flightDelayBillView is supplied by the subclass from its mapped root view, and the final
     * field cannot change afterward.
     */
    protected FlightDelayBillBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FlightDelayBillView flightDelayBillView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flightDelayBillView = flightDelayBillView;
    }

    @NonNull
    public static FlightDelayBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean root) {
        return inflate(inflater, parent, root, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FlightDelayBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean root, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_flight_delay_bill, parent, root, bindingComponent);
    }

    /**
     * The subclass stores the model, marks it dirty and requests a rebind; null is accepted.
     */
    public abstract void setFlightDelayBill(@Nullable FlightDelayBillModel flightDelayBill);
}
