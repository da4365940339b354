/*
 * Binds DescriptionAndDivideModel items into a multitype RecyclerView list. onCreateViewHolder
 * inflates item_description_and_divide through data binding and wraps it in a holder.
 * onBindViewHolder passes each model to that holder, which sets it on the binding and applies it
 * at once.
 */
package com.zenverio.goms.kmg.module.process.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.binding.VideoDescriptionBinding;
import com.zenverio.goms.kmg.module.process.data.DescriptionAndDivideModel;
import com.zenverio.goms.pvg.R;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

public final class DescriptionAndDivideAdapter extends ItemViewBinder<DescriptionAndDivideModel, DescriptionAndDivideAdapter.DescriptionAndDivideViewHolder> {

    @Override
    protected DescriptionAndDivideViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflates with the parent's context, not the supplied inflater, and attachToRoot is false
        // because RecyclerView attaches row views itself. The cast only holds if this layout's
        // generated binding is VideoDescriptionBinding.
        VideoDescriptionBinding binding = (VideoDescriptionBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_description_and_divide, parent, false);

        Intrinsics.checkExpressionValueIsNotNull((Object) binding, "binding");
        return new DescriptionAndDivideViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(DescriptionAndDivideViewHolder holder, DescriptionAndDivideModel model) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(model, "model");
        holder.bind(model);
    }

    public static final class DescriptionAndDivideViewHolder extends RecyclerView.ViewHolder {
        /**
         * Created once per holder and reused for every model the recycled row shows.
         */
        private final VideoDescriptionBinding binding;

        public DescriptionAndDivideViewHolder(VideoDescriptionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(DescriptionAndDivideModel item) {

            Intrinsics.checkParameterIsNotNull(item, "item");
            this.binding.setDescription(item);
            // Applies the new model now instead of on the next frame, so a recycled row does not
            // briefly show the previous item's data.
            this.binding.executePendingBindings();
        }
    }

}
