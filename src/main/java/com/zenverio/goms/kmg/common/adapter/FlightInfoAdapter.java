/*
 * Shows a FlightDelayBillModel.FlightInfoModel item in a MultiType list by inflating
 * ElectronicServiceFlightInfoBinding and setting the model as its flightInfo variable. Creation
 * wraps the binding in a FlightInfoHolder; binding casts the item and passes it to the holder.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.binding.ElectronicServiceFlightInfoBinding;
import com.zenverio.goms.kmg.model.data.FlightDelayBillModel;

public final class FlightInfoAdapter extends me.drakeet.multitype.ItemViewBinder {

    protected void bindItem(FlightInfoHolder flightInfoHolder, FlightDelayBillModel.FlightInfoModel flightInfoModel) {
        flightInfoHolder.bind(flightInfoModel);
    }

    protected FlightInfoHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated from the parent's context with attachToParent false, leaving RecyclerView to
        // add the view; the inflater argument goes unused.
        ElectronicServiceFlightInfoBinding binding = ElectronicServiceFlightInfoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FlightInfoHolder(binding);
    }

    @Override // me.drakeet.multitype.ItemViewBinder
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The item cast fails for anything but FlightInfoModel, so this binder must be registered
        // only for that class.
        bindItem((FlightInfoHolder) holder, (FlightDelayBillModel.FlightInfoModel) item);
    }

    @Override // me.drakeet.multitype.ItemViewBinder
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public static final class FlightInfoHolder extends RecyclerView.ViewHolder {
        private final ElectronicServiceFlightInfoBinding binding;

        public FlightInfoHolder(ElectronicServiceFlightInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(FlightDelayBillModel.FlightInfoModel flightInfoModel) {
            binding.setFlightInfo(flightInfoModel);
        }
    }
}
