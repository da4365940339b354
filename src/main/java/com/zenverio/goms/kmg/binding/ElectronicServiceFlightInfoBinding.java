/*
 * Abstract binding for the item_electronic_service_flight_info layout, holding the flight info
 * model that a subclass renders. The two inflate methods are the entry points. The three-argument
 * form uses the default binding component and delegates to the four-argument form, which inflates
 * the layout through DataBindingUtil and returns the binding it creates.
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

import com.zenverio.goms.kmg.model.data.FlightDelayBillModel.FlightInfoModel;
import com.zenverio.goms.pvg.R;

public abstract class ElectronicServiceFlightInfoBinding extends ViewDataBinding {
    // variables
    protected FlightInfoModel flightInfo;

    protected ElectronicServiceFlightInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ElectronicServiceFlightInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean root) {
        return inflate(inflater, parent, root, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ElectronicServiceFlightInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean root, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_electronic_service_flight_info, parent, root, bindingComponent);
    }

    /**
     * Implementations store the model and schedule a rebind, and null is accepted.
     */
    public abstract void setFlightInfo(@Nullable FlightInfoModel flightInfo);
}
