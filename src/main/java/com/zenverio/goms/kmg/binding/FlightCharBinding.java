/*
 * Bundles sixteen view references of one inflated layout into an abstract ViewDataBinding that has
 * no bindable variable and no setter, so code fills these views directly. The protected
 * constructor is the only place the fields are set, and the subclass passes the views in its
 * parameter order.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the flight header binding (layout_flight_detail): flight number, aircraft, cabin, the
 * origin and destination blocks with their times and the flight state. It has no variables.
 */
public abstract class FlightCharBinding extends ViewDataBinding {
    /**
     * Twelve of the sixteen fields are TextView. fdst and forg are LinearLayout, ivFlightStatus is
     * an ImageView and llFlightCharMsg is a RelativeLayout.
     */
    @NonNull
    public final TextView adsb;
    @NonNull
    public final TextView aircraftNum;
    @NonNull
    public final TextView aircraftType;
    @NonNull
    public final LinearLayout fdst;
    @NonNull
    public final TextView fdstTime;
    @NonNull
    public final TextView fdstTimeDescrime;
    @NonNull
    public final LinearLayout forg;
    @NonNull
    public final TextView forgTime;
    @NonNull
    public final TextView forgtimeDescrime;
    @NonNull
    public final ImageView ivFlightStatus;
    @NonNull
    public final RelativeLayout llFlightCharMsg;
    @NonNull
    public final TextView num;
    @NonNull
    public final TextView scheduledFdsArrtime;
    @NonNull
    public final TextView scheduledForgTime;
    @NonNull
    public final TextView shippingSpaceType;
    @NonNull
    public final TextView tvFlightStatus;

    /**
     * Twelve parameters share the TextView type, so the compiler cannot catch two of them being
     * swapped. For example, fdstTime and forgTime, or scheduledForgTime and scheduledFdsArrtime,
     * differ only by position.
     */
    protected FlightCharBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView adsb
            , TextView aircraftNum
            , TextView aircraftType
            , LinearLayout fdst
            , TextView fdstTime
            , TextView fdstTimeDescrime
            , LinearLayout forg
            , TextView forgTime
            , TextView forgtimeDescrime
            , ImageView ivFlightStatus
            , RelativeLayout llFlightCharMsg
            , TextView num
            , TextView scheduledFdsArrtime
            , TextView scheduledForgTime
            , TextView shippingSpaceType
            , TextView tvFlightStatus) {
        // localFieldCount goes straight to ViewDataBinding, which sizes its listener slots for
        // observable local fields from it.
        super(bindingComponent, root, localFieldCount);
        this.adsb = adsb;
        this.aircraftNum = aircraftNum;
        this.aircraftType = aircraftType;
        this.fdst = fdst;
        this.fdstTime = fdstTime;
        this.fdstTimeDescrime = fdstTimeDescrime;
        this.forg = forg;
        this.forgTime = forgTime;
        this.forgtimeDescrime = forgtimeDescrime;
        this.ivFlightStatus = ivFlightStatus;
        this.llFlightCharMsg = llFlightCharMsg;
        this.num = num;
        this.scheduledFdsArrtime = scheduledFdsArrtime;
        this.scheduledForgTime = scheduledForgTime;
        this.shippingSpaceType = shippingSpaceType;
        // Each field is final and assigned exactly once here, so the references never change for
        // the life of the binding.
        this.tvFlightStatus = tvFlightStatus;
    }
}
