/*
 * Holds twenty-four view references of one list row layout, plus one nullable ModelFlightItem, in
 * an abstract ViewDataBinding that a subclass completes. The subclass passes the views to the
 * protected constructor in a fixed order and implements setFlightItem. Other code reads the public
 * final fields directly.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.model.json.ModelFlightItem;

/**
 * Base of the flight list row binding (item_flight_list_tab). FlightListAdapter fills most views
 * itself; the subclass binds the alert level from flightItem.
 */
public abstract class FlightItemBindingBase extends ViewDataBinding {
    // views
    @NonNull
    public final TextView arriveTimeActual;
    @NonNull
    public final TextView arriveTimePlan;
    @NonNull
    public final TextView arriveTimeType;
    @NonNull
    public final TextView departTimeBlow;
    @NonNull
    public final TextView departTimeBlowType;
    @NonNull
    public final TextView departTimeTop;
    @NonNull
    public final TextView departTimeTopType;
    @NonNull
    public final TextView departureAirport;
    @NonNull
    public final TextView destinationAirport;
    @NonNull
    public final TextView flightNum;
    @NonNull
    public final TextView flightStatus;
    /**
     * flightStatusImage1 to flightStatusImage3 are declared as TextView, not ImageView, so code
     * using them gets TextView methods only. isAlternate is the row's one ImageView.
     */
    @NonNull
    public final TextView flightStatusImage1;
    @NonNull
    public final TextView flightStatusImage2;
    @NonNull
    public final TextView flightStatusImage3;
    @NonNull
    public final TextView flightVip;
    @NonNull
    public final ImageView isAlternate;
    @NonNull
    public final TextView isStrictCtrl;
    /**
     * flightItemLayout is the only LinearLayout field. It sits in the middle of the constructor
     * list, between isStrictCtrl and parkingNum.
     */
    @NonNull
    public final LinearLayout flightItemLayout;
    @NonNull
    public final TextView parkingNum;
    @NonNull
    public final TextView parkingType;
    @NonNull
    public final TextView planeNum;
    @NonNull
    public final TextView runwayOrGateway;
    @NonNull
    public final TextView safeguardStatus;
    @NonNull
    public final TextView tvTextSize;

    // variables
    @Nullable
    protected ModelFlightItem flightItem;

    /**
     * Twenty-two of the twenty-four view parameters are TextView, so a swapped pair among them
     * compiles and silently binds the wrong field. Keep the argument order matched to this list.
     */
    protected FlightItemBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView arriveTimeActual, TextView arriveTimePlan, TextView arriveTimeType
            , TextView departTimeBlow, TextView departTimeBlowType, TextView departTimeTop
            , TextView departTimeTopType, TextView departureAirport, TextView destinationAirport
            , TextView flightNum, TextView flightStatus, TextView flightStatusImage1
            , TextView flightStatusImage2, TextView flightStatusImage3, TextView flightVip
            , ImageView isAlternate, TextView isStrictCtrl, LinearLayout flightItemLayout
            , TextView parkingNum, TextView parkingType, TextView planeNum
            , TextView runwayOrGateway, TextView safeguardStatus, TextView tvTextSize) {
        // ViewDataBinding must be built before any field is set. localFieldCount tells it how many
        // observable local fields to track.
        super(bindingComponent, root, localFieldCount);
        this.arriveTimeActual = arriveTimeActual;
        this.arriveTimePlan = arriveTimePlan;
        this.arriveTimeType = arriveTimeType;
        this.departTimeBlow = departTimeBlow;
        this.departTimeBlowType = departTimeBlowType;
        this.departTimeTop = departTimeTop;
        this.departTimeTopType = departTimeTopType;
        this.departureAirport = departureAirport;
        this.destinationAirport = destinationAirport;
        this.flightNum = flightNum;
        this.flightStatus = flightStatus;
        this.flightStatusImage1 = flightStatusImage1;
        this.flightStatusImage2 = flightStatusImage2;
        this.flightStatusImage3 = flightStatusImage3;
        this.flightVip = flightVip;
        this.isAlternate = isAlternate;
        this.isStrictCtrl = isStrictCtrl;
        this.flightItemLayout = flightItemLayout;
        this.parkingNum = parkingNum;
        this.parkingType = parkingType;
        this.planeNum = planeNum;
        this.runwayOrGateway = runwayOrGateway;
        this.safeguardStatus = safeguardStatus;
        // Every view field is final and set exactly once here, so a row's binding keeps the same
        // views for its whole life.
        this.tvTextSize = tvTextSize;
    }

    /**
     * flightItem is never written in this class, so it stays null until an implementation of this
     * setter stores a value. A null item is permitted.
     */
    public abstract void setFlightItem(@Nullable ModelFlightItem flightItem);
}
