/*
 * Binds FlightDelayBillModel.ServiceModel rows through ElectronicServiceItemBinding for a
 * MultiType list, and also passes each row's position-dependent flags into the binding. An
 * optional edit-button listener, fixed at construction, decides those flags and is attached to
 * each row's ElectronicServiceItemView on bind. The no-argument constructor goes through the mask
 * constructor, which with bit 0 set yields a null listener.
 */
package com.zenverio.goms.kmg.common.adapter;

import com.zenverio.goms.pvg.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.zenverio.goms.kmg.binding.ElectronicServiceItemBinding;
import com.zenverio.goms.kmg.model.data.FlightDelayBillModel;
import com.zenverio.goms.kmg.view.ElectronicServiceItemView;

public final class ElectronicServiceAdapter extends me.drakeet.multitype.ItemViewBinder {
    /**
     * Null when built without a listener; the null then changes both the flags passed to the
     * binding and whether the item view gets an edit listener.
     */
    private final ElectronicServiceItemView.OnEditButtonClickListener listener;

    /**
     * Default-argument constructor: when bit 0 of mask is set the passed listener is ignored and
     * null is used, e.g. mask 1 gives no listener; the marker is unused.
     */
    public ElectronicServiceAdapter(ElectronicServiceItemView.OnEditButtonClickListener onEditButtonClickListener, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (ElectronicServiceItemView.OnEditButtonClickListener) null : onEditButtonClickListener);
    }

    public ElectronicServiceAdapter(ElectronicServiceItemView.OnEditButtonClickListener onEditButtonClickListener) {
        this.listener = onEditButtonClickListener;
    }

    public ElectronicServiceAdapter() {
        this(null, 1, null);
    }

    protected void bindItem(ElectronicServiceHolder electronicServiceHolder, FlightDelayBillModel.ServiceModel serviceModel) {
        boolean first = false;
        // Passed to the holder as its highlightFlag argument, while the first-row flag goes in as
        // enableFlag and the last-row flag as checkedFlag.
        boolean noListener = this.listener == null;
        // The first flag is true only when a listener exists and getPosition(holder) returns 0.
        if (!noListener && getPosition(electronicServiceHolder) == 0) {
            first = true;
        }
        boolean firstWithListener = first;
        // The last flag is true when getPosition(holder) equals getAdapter().getItemCount() - 1. With 5 items, that
        // means a returns 4.
        electronicServiceHolder.bind(serviceModel, firstWithListener, noListener, getPosition(electronicServiceHolder) == getAdapter().getItemCount() - 1);
        // Skipped when there is no listener, so such rows never get an edit listener set by this
        // adapter.
        if (this.listener != null) {
            View view = electronicServiceHolder.itemView;
            ElectronicServiceItemView electronicServiceItemView = (ElectronicServiceItemView) view.findViewById(R.id.serviceView);
            electronicServiceItemView.setOnEditButtonClickListener(this.listener);
        }
    }

    protected ElectronicServiceHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ElectronicServiceItemBinding binding = ElectronicServiceItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ElectronicServiceHolder(binding);
    }

    @Override // me.drakeet.multitype.ItemViewBinder
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindItem((ElectronicServiceHolder) holder, (FlightDelayBillModel.ServiceModel) item);
    }

    @Override // me.drakeet.multitype.ItemViewBinder
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public static final class ElectronicServiceHolder extends RecyclerView.ViewHolder {
        private final ElectronicServiceItemBinding binding;

        public ElectronicServiceHolder(ElectronicServiceItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Writes the model and the three flags into the binding's variables; the last two are
         * passed boxed through Boolean.valueOf.
         */
        public final void bind(FlightDelayBillModel.ServiceModel serviceModel, boolean enableFlag, boolean highlightFlag, boolean checkedFlag) {
            ElectronicServiceItemBinding electronicServiceItemBinding = this.binding;
            electronicServiceItemBinding.setServiceModel(serviceModel);
            electronicServiceItemBinding.setEnableFlag(enableFlag);
            electronicServiceItemBinding.setHighlightFlag(Boolean.valueOf(highlightFlag));
            electronicServiceItemBinding.setCheckedFlag(Boolean.valueOf(checkedFlag));
        }
    }
}
