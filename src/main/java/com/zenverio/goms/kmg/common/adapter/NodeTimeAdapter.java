/*
 * Shows ElectronicProcessModel.ChildModel items in a MultiType list through NodeTimeBinding, which
 * takes the same model class as the node property rows but uses a different layout.
 * onCreateViewHolder inflates the binding into a NodeTimeHolder, and onBindViewHolder casts each
 * item and sets it as the binding's model variable. A single empty Companion instance is created
 * when the class loads.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.zenverio.goms.kmg.binding.NodeTimeBinding;
import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;

public final class NodeTimeAdapter extends me.drakeet.multitype.ItemViewBinder {
    /**
     * Built through the marker constructor because the no-argument one is private.
     */
    public static final Companion Companion = new Companion(null);

    protected void bindItem(NodeTimeHolder nodeTimeHolder, ElectronicProcessModel.ChildModel childModel) {
        nodeTimeHolder.bind(childModel);
    }

    protected NodeTimeHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated from the parent's context and not attached to it; the inflater argument passed
        // in is not used.
        NodeTimeBinding binding = NodeTimeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new NodeTimeHolder(binding);
    }

    @Override // me.drakeet.multitype.ItemViewBinder
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Both casts assume this binder only ever receives its own holders and ChildModel items.
        bindItem((NodeTimeHolder) holder, (ElectronicProcessModel.ChildModel) item);
    }

    @Override // me.drakeet.multitype.ItemViewBinder
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public static final class NodeTimeHolder extends RecyclerView.ViewHolder {
        private final NodeTimeBinding binding;

        public NodeTimeHolder(NodeTimeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(ElectronicProcessModel.ChildModel childModel) {
            binding.setModel(childModel);
        }
    }

    /**
     * Holds no members; the marker constructor exists so the Companion field can be initialized
     * from outside the private constructor.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
