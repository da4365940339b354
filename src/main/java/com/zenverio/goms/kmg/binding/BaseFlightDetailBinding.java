/*
 * Holds the flight detail screen's views and two included-layout bindings in public final fields.
 * A protected constructor assigns all of them once, and a subclass calls it with objects it has
 * already taken from the inflated layout. Several parameters have different names from the fields
 * they fill, so argument order, not names, decides which view lands in which field. The model sits
 * in a protected field that only subclasses write, through the abstract setFlightDetails, so each
 * subclass decides how a new model schedules a rebind.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout;
import com.zenverio.goms.kmg.model.json.ModelFlightDetails;
import com.zenverio.goms.kmg.view.InsideViewPager;

/**
 * Abstract, so the concrete binding supplies the dirty-flag tracking and the executeBindings logic
 * that pushes the model into these views.
 */
abstract public class BaseFlightDetailBinding extends ViewDataBinding {

    // views
    public final LinearLayout airportLayout;
    public final TextView attentionText;
    public final FrameLayout attentionLayout;
    public final LinearLayout containerLayout;
    public final TextView ctrlText;
    public final TextView delayReasonText;
    public final LinearLayout flightDetailBillLayout;
    /**
     * Binding of an included layout rather than a plain view; the constructor registers it as a
     * contained binding.
     */
    public final FlightCargoBindingBase flightCargoBinding;
    public final LinearLayout layoutBottom;
    public final View layoutComputeTime;
    public final FrameLayout layoutProcess;
    public final ImageView leftCircle;
    public final LinearLayout layoutStatus;
    public final View loadingView;
    public final TextView logShowText;
    public final View middlePlaceholder;
    public final View noDataView;
    public final SeekBar processSeekBar;
    public final PagerPtrLayout ptrFrameLayout;
    public final FrameLayout radarLayout;
    public final RelativeLayout relativeAirport;
    public final View releaseTimeView;
    public final ImageView rightCircle;
    /**
     * Second included-layout binding, filled from the parameter referenceToSafeBinding and
     * registered as a contained binding in the same way as flightCargoBinding.
     */
    public final FlightInfoBaseBinding safeBinding;
    public final ScrollView scrollView;
    public final FrameLayout sendEventLayout;
    public final TextView statusShowText;
    public final RecyclerView swaBillRecyclerView;
    /**
     * Filled from the constructor parameter textView2; the subclass switches its visibility
     * according to the alert list.
     */
    public final TextView alertText;
    public final TextView flightRouteText;
    public final TextView tvSwaBillText;
    public final InsideViewPager viewPager;
    public final LinearLayout wayPointInfoLayout;

    // variables
    protected ModelFlightDetails flightDetails;

    // getters and setters
    public abstract void setFlightDetails(ModelFlightDetails flightDetails);

    /**
     * Parameters are positional, so the subclass must pass views in exactly this order; swapping
     * two arguments of the same type, such as two TextViews, still compiles but puts the wrong
     * view in a field.
     */
    protected BaseFlightDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , LinearLayout airportLayout
            , TextView attentionText
            , FrameLayout attentionLayout
            , LinearLayout containerLayout
            , TextView ctrlText
            , TextView delayReasonText
            , LinearLayout flightDetailBillLayout
            , FlightCargoBindingBase flightCargo
            , LinearLayout layoutBottom
            , View layoutComputeTime
            , FrameLayout layoutProcess
            , ImageView leftCircle
            , LinearLayout layoutStatus
            , View loadingView
            , TextView logShow
            , View middlePlaceholder
            , View noData
            , SeekBar processHorizontalSeekBar
            , PagerPtrLayout ptrFrameLayout
            , FrameLayout radar
            , RelativeLayout relativeAirport
            , View releaseTime
            , ImageView rightCircle
            , FlightInfoBaseBinding referenceToSafeBinding
            , ScrollView scrollView
            , FrameLayout sendEvent
            , TextView statusShow
            , RecyclerView swaBillRecyclerView
            , TextView textView2
            , TextView tvFlightRoute
            , TextView tvSwaBill
            , InsideViewPager viewPagerFlightDetail
            , LinearLayout wayPointInfo) {
        // localFieldCount goes to ViewDataBinding, which uses it to size its table of observed
        // local fields; the subclass's onFieldChange has to handle the ids below this count.
        super(bindingComponent, root, localFieldCount);
        this.airportLayout = airportLayout;
        this.attentionText = attentionText;
        this.attentionLayout = attentionLayout;
        this.containerLayout = containerLayout;
        this.ctrlText = ctrlText;
        this.delayReasonText = delayReasonText;
        this.flightDetailBillLayout = flightDetailBillLayout;
        this.flightCargoBinding = flightCargo;
        // setContainedBinding makes this binding the child's containing binding; it runs after the
        // field is assigned because it receives the field, which would otherwise still be null.
        setContainedBinding(this.flightCargoBinding);
        this.layoutBottom = layoutBottom;
        this.layoutComputeTime = layoutComputeTime;
        this.layoutProcess = layoutProcess;
        this.leftCircle = leftCircle;
        this.layoutStatus = layoutStatus;
        this.loadingView = loadingView;
        this.logShowText = logShow;
        this.middlePlaceholder = middlePlaceholder;
        this.noDataView = noData;
        this.processSeekBar = processHorizontalSeekBar;
        this.ptrFrameLayout = ptrFrameLayout;
        this.radarLayout = radar;
        this.relativeAirport = relativeAirport;
        this.releaseTimeView = releaseTime;
        this.rightCircle = rightCircle;
        this.safeBinding = referenceToSafeBinding;
        // Same registration for safeBinding, again only after its field has been assigned.
        setContainedBinding(this.safeBinding);
        this.scrollView = scrollView;
        this.sendEventLayout = sendEvent;
        this.statusShowText = statusShow;
        this.swaBillRecyclerView = swaBillRecyclerView;
        this.alertText = textView2;
        this.flightRouteText = tvFlightRoute;
        this.tvSwaBillText = tvSwaBill;
        this.viewPager = viewPagerFlightDetail;
        this.wayPointInfoLayout = wayPointInfo;
    }
}
