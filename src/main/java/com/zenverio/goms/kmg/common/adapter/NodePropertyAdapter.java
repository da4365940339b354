/*
 * Shows ElectronicProcessModel.ChildModel items in a MultiType list through NodePropertyBinding.
 * onCreateViewHolder inflates the binding into a NodePropertyHolder, and onBindViewHolder casts
 * each item and sets it as the binding's model variable.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.binding.NodePropertyBinding;
import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;

public final class NodePropertyAdapter extends me.drakeet.multitype.ItemViewBinder {

    protected void bindItem(NodePropertyHolder nodePropertyHolder, ElectronicProcessModel.ChildModel childModel) {
        nodePropertyHolder.bind(childModel);
    }

    protected NodePropertyHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated from the parent's context and left unattached so RecyclerView adds it; the
        // inflater argument is ignored.
        NodePropertyBinding binding = NodePropertyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new NodePropertyHolder(binding);
    }

    @Override // me.drakeet.multitype.ItemViewBinder
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Throws ClassCastException if the holder or item is not the type this binder creates and
        // expects.
        bindItem((NodePropertyHolder) holder, (ElectronicProcessModel.ChildModel) item);
    }

    @Override // me.drakeet.multitype.ItemViewBinder
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public static final class NodePropertyHolder extends RecyclerView.ViewHolder {
        private final NodePropertyBinding binding;

        public NodePropertyHolder(NodePropertyBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(ElectronicProcessModel.ChildModel childModel) {
            // Only the model variable is set; how the row displays it is left to the layout's
            // binding expressions.
            binding.setModel(childModel);
        }
    }
}
