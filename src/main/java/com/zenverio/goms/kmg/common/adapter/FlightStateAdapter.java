/*
 * Binds StateModel entries of a flight bill in a MultiType list through the data-binding class
 * BillStateBinding. Each holder keeps its binding, and binding an item only sets the model as the
 * binding's billState variable.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.binding.BillStateBinding;
import com.zenverio.goms.kmg.model.json.FlightDetailBillModel.StateModel;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.ItemViewBinder;

public final class FlightStateAdapter extends
        ItemViewBinder<StateModel, FlightStateAdapter.FlightStateViewHolder> {

    public static final class FlightStateViewHolder extends RecyclerView.ViewHolder {

        private final BillStateBinding binding;

        public FlightStateViewHolder(@NotNull final BillStateBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(@NotNull final StateModel model) {
            // No executePendingBindings call follows, so the views update at the binding's next
            // scheduled pass rather than immediately.
            binding.setBillState(model);
        }

    }

    @NotNull
    @Override
    protected FlightStateViewHolder onCreateViewHolder(@NotNull final LayoutInflater inflater,
            @NotNull final ViewGroup parent) {
        final BillStateBinding b = BillStateBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false);
        return new FlightStateViewHolder(b);
    }

    @Override
    protected void onBindViewHolder(@NotNull final FlightStateViewHolder holder,
            @NotNull final StateModel model) {
        holder.bind(model);
    }


}
