/*
 * Binds ProcessNodeModel items as rows of a multitype list, giving every row the same click
 * listener and state listener passed to the constructor. Before each bind the model is told its
 * current adapter position. The holder then puts the model and both listeners into a
 * FlightProcessNodeBinding and applies them at once, so row views read node data and callbacks
 * from the binding, not from the adapter.
 */
package com.zenverio.goms.kmg.module.process.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.binding.FlightProcessNodeBinding;
import com.zenverio.goms.kmg.model.json.ProcessNodeModel;
import com.zenverio.goms.kmg.module.process.view.FlightProcessNodeView;
import com.zenverio.goms.kmg.util.ProcessNodeHelper;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

public final class ProcessNodeAdapter extends ItemViewBinder<ProcessNodeModel, ProcessNodeAdapter.ProcessNodeViewHolder> {

    /**
     * May be null, since the constructor checks only clickListener; it is passed unchanged to
     * setNodeState on every row.
     */
    private final ProcessNodeHelper.ProcessStateListener itemCallback;

    /**
     * Required and non-null; the same instance is shared by all rows.
     */
    private final FlightProcessNodeView.OnNodeClickListener clickListener;


    @Override
    protected ProcessNodeViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflates against the parent's context with attachToRoot false, so RecyclerView adds the
        // row itself.
        FlightProcessNodeBinding binding = FlightProcessNodeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        Intrinsics.checkExpressionValueIsNotNull((Object) binding, "ItemFlightProcessNodeNew\u2026.context), parent, false)");
        return new ProcessNodeViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(ProcessNodeViewHolder holder, ProcessNodeModel item) {

        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The position is the holder's adapter position at bind time; the model keeps it until it
        // is bound again, so it reflects the row only as of the last bind.
        item.setItemPosition(getPosition(holder));
        holder.bind(item, this.clickListener, this.itemCallback);
    }

    /**
     * Throws if clickListener is null; itemCallback is stored as given, null included.
     */
    public ProcessNodeAdapter(FlightProcessNodeView.OnNodeClickListener clickListener, ProcessNodeHelper.ProcessStateListener itemCallback) {
        super();
        Intrinsics.checkParameterIsNotNull(clickListener, "clickListener");
        this.clickListener = clickListener;
        this.itemCallback = itemCallback;
    }

    public static final class ProcessNodeViewHolder extends RecyclerView.ViewHolder {
        private final FlightProcessNodeBinding binding;

        public ProcessNodeViewHolder(FlightProcessNodeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(ProcessNodeModel itemModel, FlightProcessNodeView.OnNodeClickListener onClickListener, ProcessNodeHelper.ProcessStateListener processStateListener) {

            Intrinsics.checkParameterIsNotNull(itemModel, "itemModel");
            Intrinsics.checkParameterIsNotNull(onClickListener, "onClickListener");
            this.binding.setProcessNode(itemModel);
            this.binding.setNodeHandler(onClickListener);
            // processStateListener is not null-checked here, so a null from the adapter reaches
            // the binding as is.
            this.binding.setNodeState(processStateListener);
            this.binding.executePendingBindings();
        }
    }

}
