/*
 * Holds typed references to seventeen views of one inflated layout, plus one nullable
 * FlightInfoModel, in an abstract ViewDataBinding that a subclass completes. The subclass passes
 * the views to the protected constructor in a fixed order and implements setFlightInfoModel.
 * Callers read the public final view fields directly and supply the model through that setter.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout;
import com.zenverio.goms.kmg.module.process.data.FlightInfoModel;

/**
 * Base of the flight process screen binding (fragment_process_new): the red envelope blocks, the
 * node list with its refresh frame and empty view, and the flightInfoModel shown in the header.
 */
public abstract class EnvelopeBaseBinding extends ViewDataBinding {
    // views
    @NonNull
    public final RelativeLayout canGetEnvelopeNumLayout;
    @NonNull
    public final LinearLayout flightInfoLayout;
    @NonNull
    public final RelativeLayout gotAEnvelope;
    @NonNull
    public final RelativeLayout hadGotEnvelopeLayout;
    @NonNull
    public final ImageView imgNoEnvelope;
    @NonNull
    public final ImageView ivDetail;
    @NonNull
    public final ImageView ivHadGotEnvelope;
    @NonNull
    public final ImageView ivStartGetEnvelope;
    @NonNull
    public final View noDataLayout;
    @NonNull
    public final RecyclerView processRecyclerView;
    @NonNull
    public final RelativeLayout redEnvelopeLayout;
    @NonNull
    public final PagerPtrLayout refreshLayout;
    @NonNull
    public final View topOutFlightNumLayout;
    @NonNull
    public final TextView tvGotAEnvelope;
    @NonNull
    public final TextView tvHadGotEnvelope;
    @NonNull
    public final TextView tvHadGotEnvelopeDescription;
    @NonNull
    public final TextView tvStartGetEnvelope;

    // variables
    @Nullable
    protected FlightInfoModel flightInfoModel;

    /**
     * The seventeen view parameters are positional, and several share a type: four RelativeLayout,
     * four ImageView and four TextView. Swapping two of the same type still compiles but wires
     * each field to the other view, so keep the argument order in step with this list.
     */
    protected EnvelopeBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , RelativeLayout canGetEnvelopeNumLayout, LinearLayout flightInfoLayout
            , RelativeLayout gotAEnvelope, RelativeLayout hadGotEnvelopeLayout
            , ImageView imgNoEnvelope, ImageView ivDetail, ImageView ivHadGotEnvelope
            , ImageView ivStartGetEnvelope, View noDataLayout, RecyclerView processRecyclerView
            , RelativeLayout redEnvelopeLayout, PagerPtrLayout refreshLayout, View topOutFlightNumLayout
            , TextView tvGotAEnvelope, TextView tvHadGotEnvelope, TextView tvHadGotEnvelopeDescription
            , TextView tvStartGetEnvelope) {
        // super must run first. ViewDataBinding takes localFieldCount as the number of observable
        // local fields it keeps listener slots for, so the subclass passes the count it uses.
        super(bindingComponent, root, localFieldCount);
        // Each view is stored once in a final field. The @NonNull marks are not checked here, so a
        // null argument fails only later, when code uses that field.
        this.canGetEnvelopeNumLayout = canGetEnvelopeNumLayout;
        this.flightInfoLayout = flightInfoLayout;
        this.gotAEnvelope = gotAEnvelope;
        this.hadGotEnvelopeLayout = hadGotEnvelopeLayout;
        this.imgNoEnvelope = imgNoEnvelope;
        this.ivDetail = ivDetail;
        this.ivHadGotEnvelope = ivHadGotEnvelope;
        this.ivStartGetEnvelope = ivStartGetEnvelope;
        this.noDataLayout = noDataLayout;
        this.processRecyclerView = processRecyclerView;
        this.redEnvelopeLayout = redEnvelopeLayout;
        this.refreshLayout = refreshLayout;
        this.topOutFlightNumLayout = topOutFlightNumLayout;
        this.tvGotAEnvelope = tvGotAEnvelope;
        this.tvHadGotEnvelope = tvHadGotEnvelope;
        this.tvHadGotEnvelopeDescription = tvHadGotEnvelopeDescription;
        this.tvStartGetEnvelope = tvStartGetEnvelope;
    }

    /**
     * Nothing in this class assigns flightInfoModel, so it stays null until an implementation of
     * this setter stores a value. The annotation allows null.
     */
    public abstract void setFlightInfoModel(@Nullable FlightInfoModel flightInfoModel);
}
