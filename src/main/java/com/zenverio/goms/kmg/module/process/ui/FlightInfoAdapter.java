/*
 * Binds FlightInfoModel items into a multitype RecyclerView list. onCreateViewHolder inflates
 * item_process_flight_info through data binding and wraps it in a holder. onBindViewHolder passes
 * each flight info model to that holder, which sets it on the binding and applies it at once.
 */
package com.zenverio.goms.kmg.module.process.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.binding.FlightInfoBinding;
import com.zenverio.goms.kmg.module.process.data.FlightInfoModel;
import com.zenverio.goms.pvg.R;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

public final class FlightInfoAdapter extends ItemViewBinder<FlightInfoModel, FlightInfoAdapter.FlightInfoViewHolder> {

    @Override
    protected FlightInfoViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Uses the parent's context and attachToRoot false, so RecyclerView adds the row itself;
        // the cast requires this layout's generated binding to be FlightInfoBinding.
        FlightInfoBinding binding = (FlightInfoBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_process_flight_info, parent, false);

        Intrinsics.checkExpressionValueIsNotNull((Object) binding, "binding");
        return new FlightInfoViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(FlightInfoViewHolder holder, FlightInfoModel flightInfo) {

        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(flightInfo, "flightInfo");
        holder.bind(flightInfo);
    }

    public static final class FlightInfoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept for the holder's whole life and rebound with each new item.
         */
        private final FlightInfoBinding binding;

        public FlightInfoViewHolder(FlightInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(FlightInfoModel item) {

            Intrinsics.checkParameterIsNotNull(item, "item");
            this.binding.setFlightInfo(item);
            // Forces the bound values into the views immediately so a recycled row does not show
            // stale flight data for a frame.
            this.binding.executePendingBindings();
        }
    }

}
