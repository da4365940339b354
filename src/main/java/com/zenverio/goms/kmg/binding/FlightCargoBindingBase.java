/*
 * Collects eighteen view references of one inflated layout, plus one nullable FlightCargoBean, in
 * an abstract ViewDataBinding for a subclass to finish. The subclass hands the views to the
 * constructor in a fixed order and implements setFlightCargo. Callers read the public final
 * fields, and the protected flightCargo field is left for the subclass to fill.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.appfmk.view.LabelView;
import com.zenverio.goms.kmg.model.json.ModelFlightDetails;
import com.zenverio.goms.kmg.view.custom.LabelViewHorizontal;

/**
 * Base of the flight load binding (view_flight_detail_listview_airport_news): the passenger,
 * cargo and crew parts with their headers, and the flightCargo variable that the subclass shows.
 */
public abstract class FlightCargoBindingBase extends ViewDataBinding {
    // views
    @NonNull
    public final View aircrewLabel;
    @NonNull
    public final View goodsLabel;
    @NonNull
    public final LinearLayout passengerInfoLayout;
    @NonNull
    public final View guestLabel;
    @NonNull
    public final LinearLayout crewInfoLayout;
    @NonNull
    public final LinearLayout layoutPassenger;
    /**
     * Nine of the view fields use LabelViewHorizontal and three use LabelView: baggageView,
     * goodsView and mailView. The constructor list mixes the two types rather than grouping them.
     */
    @NonNull
    public final LabelViewHorizontal adultNumView;
    @NonNull
    public final LabelViewHorizontal babiesNumView;
    @NonNull
    public final LabelView baggageView;
    @NonNull
    public final LabelViewHorizontal businessClassNumView;
    @NonNull
    public final LabelViewHorizontal childrenNumView;
    @NonNull
    public final LabelViewHorizontal firstClassNumView;
    @NonNull
    public final LabelViewHorizontal stewardNumView;
    @NonNull
    public final LabelView goodsView;
    @NonNull
    public final LabelView mailView;
    @NonNull
    public final LabelViewHorizontal pilotNumView;
    @NonNull
    public final LabelViewHorizontal securityNumView;
    @NonNull
    public final LabelViewHorizontal economyClassNumView;

    // variables
    @Nullable
    protected ModelFlightDetails.FlightCargoBean flightCargo;

    /**
     * The subclass passes the views in this order; each parameter is tied to one slot of the
     * layout (see FlightCargoBinding).
     */
    protected FlightCargoBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , View aircrewLabel
            , View goodsLabel
            , LinearLayout passengerInfoLayout
            , View guestLabel
            , LinearLayout crewInfoLayout
            , LinearLayout layoutPassenger
            , LabelViewHorizontal adultNumView
            , LabelViewHorizontal babiesNumView
            , LabelView baggageView
            , LabelViewHorizontal businessClassNumView
            , LabelViewHorizontal childrenNumView
            , LabelViewHorizontal firstClassNumView
            , LabelViewHorizontal stewardNumView
            , LabelView goodsView
            , LabelView mailView
            , LabelViewHorizontal pilotNumView
            , LabelViewHorizontal securityNumView
            , LabelViewHorizontal economyClassNumView) {
        // ViewDataBinding must be constructed first. localFieldCount goes to it unchanged and sets
        // how many observable local fields it tracks.
        super(bindingComponent, root, localFieldCount);
        // The first six parameters interleave plain View headers with LinearLayouts. A
        // LinearLayout is a View, so passing a LinearLayout into a View slot compiles, and only
        // the reverse mistake is caught by the compiler.
        this.aircrewLabel = aircrewLabel;
        this.goodsLabel = goodsLabel;
        this.passengerInfoLayout = passengerInfoLayout;
        this.guestLabel = guestLabel;
        this.crewInfoLayout = crewInfoLayout;
        this.layoutPassenger = layoutPassenger;
        this.adultNumView = adultNumView;
        this.babiesNumView = babiesNumView;
        this.baggageView = baggageView;
        this.businessClassNumView = businessClassNumView;
        this.childrenNumView = childrenNumView;
        this.firstClassNumView = firstClassNumView;
        this.stewardNumView = stewardNumView;
        this.goodsView = goodsView;
        this.mailView = mailView;
        this.pilotNumView = pilotNumView;
        this.securityNumView = securityNumView;
        this.economyClassNumView = economyClassNumView;
    }

    /**
     * flightCargo is never assigned in this class. It remains null until an implementation of this
     * setter stores a bean, and null is an accepted argument.
     */
    public abstract void setFlightCargo(@Nullable ModelFlightDetails.FlightCargoBean flightCargo);
}
