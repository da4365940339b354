/*
 * Binds a FlightDelayBillModel to a FlightDelayBillBinding in a MultiType list and keeps a handle
 * on the FlightDelayBillView inside the last created row. isBillViewShown works through that
 * handle: it asks the view to dismiss its reason popup and returns the view's answer.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.binding.FlightDelayBillBinding;
import com.zenverio.goms.kmg.model.data.FlightDelayBillModel;
import com.zenverio.goms.kmg.view.FlightDelayBillView;

public final class FlightDelayBillAdapter extends me.drakeet.multitype.ItemViewBinder {
    /**
     * Overwritten on every createViewHolder call, so with several rows it points only at the most
     * recently created one; null until the first row is created.
     */
    private FlightDelayBillView billView;

    protected void bindItem(FlightDelayBillHolder flightDelayBillHolder, FlightDelayBillModel flightDelayBillModel) {
        flightDelayBillHolder.bind(flightDelayBillModel);
    }

    protected FlightDelayBillHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        FlightDelayBillBinding binding = FlightDelayBillBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        this.billView = binding.flightDelayBillView;
        return new FlightDelayBillHolder(binding);
    }

    public final boolean isBillViewShown() {
        FlightDelayBillView flightDelayBillView = this.billView;
        // Returns false without any call when no row has been created yet; otherwise it calls
        // dismissReasonPopup and returns its result.
        return flightDelayBillView != null ? flightDelayBillView.dismissReasonPopup() : false;
    }

    @Override // me.drakeet.multitype.ItemViewBinder
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindItem((FlightDelayBillHolder) holder, (FlightDelayBillModel) item);
    }

    @Override // me.drakeet.multitype.ItemViewBinder
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public static final class FlightDelayBillHolder extends RecyclerView.ViewHolder {
        private final FlightDelayBillBinding binding;

        public FlightDelayBillHolder(FlightDelayBillBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(FlightDelayBillModel flightDelayBillModel) {
            binding.setFlightDelayBill(flightDelayBillModel);
        }
    }
}
