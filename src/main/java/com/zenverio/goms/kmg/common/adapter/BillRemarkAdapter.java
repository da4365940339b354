/*
 * Binds BillRemarkModel items in a MultiType list through the data-binding class
 * BillRemarkBaseBinding. onCreateViewHolder inflates the binding and wraps it in a holder, and
 * onBindViewHolder hands each model to the holder, which sets it on the binding.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.binding.BillRemarkBaseBinding;
import com.zenverio.goms.kmg.model.json.BillRemarkModel;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.ItemViewBinder;

public final class BillRemarkAdapter extends ItemViewBinder<BillRemarkModel, BillRemarkAdapter.BillRemarkViewHolder> {

    public static final class BillRemarkViewHolder extends RecyclerView.ViewHolder {

        public BillRemarkViewHolder(@NotNull final BillRemarkBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private final BillRemarkBaseBinding binding;

        public final void bind(@NotNull final BillRemarkModel itemModel) {
            binding.setBillRemarkModel(itemModel);
            // Applies the new model to the views at once instead of on the next frame, so a
            // recycled row does not briefly show the previous remark.
            binding.executePendingBindings();
        }

    }

    @NotNull
    @Override
    protected BillRemarkViewHolder onCreateViewHolder(@NotNull final LayoutInflater inflater,
            @NotNull final ViewGroup parent) {
        // Inflates against the parent for layout params but does not attach, since RecyclerView
        // attaches the view itself.
        final BillRemarkBaseBinding binding = BillRemarkBaseBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        System.out.println("dev, onCreateViewHolder()");
        return new BillRemarkViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(@NotNull final BillRemarkViewHolder holder,
            @NotNull final BillRemarkModel model) {
        System.out.println("dev, onBindViewHolder()");
        holder.bind(model);
    }

}
