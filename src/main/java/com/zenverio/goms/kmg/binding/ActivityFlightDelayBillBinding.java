/*
 * Holds direct references to the flight-delay-bill screen's views and a view-model slot, which a
 * concrete subclass fills in. The subclass maps the inflated layout and passes each view to the
 * protected constructor. The constructor stores them in final fields, so callers can reach the
 * submit button, title area, empty-state view, list and pull-to-refresh container without any
 * lookup.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.model.viewmodel.FlightDelayBillViewModel;

public abstract class ActivityFlightDelayBillBinding extends ViewDataBinding {
    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final View layoutTitle;
    @NonNull
    public final View noDataLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final MyPtrFrameLayout refreshLayout;

    /**
     * Set only by the subclass's setViewModel and may stay null; no method in this class reads it.
     */
    protected FlightDelayBillViewModel viewModel;

    protected ActivityFlightDelayBillBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button btnSubmit
        , View layoutTitle
        , View noDataLayout
        , RecyclerView recyclerView
        , MyPtrFrameLayout refreshLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSubmit = btnSubmit;
        this.layoutTitle = layoutTitle;
        this.noDataLayout = noDataLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
    /**
     * Left abstract so the concrete binding decides whether storing a model also schedules a
     * rebind.
     */
    public abstract void setViewModel(@Nullable FlightDelayBillViewModel viewModel);
}
