/*
 * Abstract holder for a FlightInfoModel variable with no exposed views. The subclass implements
 * setFlightInfo and does the binding.
 */
package com.zenverio.goms.kmg.binding;

import androidx.databinding.ViewDataBinding;

public abstract class FlightInfoBinding extends ViewDataBinding {
    // variables
    protected com.zenverio.goms.kmg.module.process.data.FlightInfoModel flightInfo;

    // methods
    public abstract void setFlightInfo(com.zenverio.goms.kmg.module.process.data.FlightInfoModel flightInfo);

    /**
     * Passes localFieldCount through; there are no views to store here.
     */
    protected FlightInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
