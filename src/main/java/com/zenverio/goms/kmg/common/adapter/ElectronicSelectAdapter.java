/*
 * Supplies a MultiType item binder that shows ElectronicProcessModel.ChildModel items through the
 * ItemElectronicSelectBinding data binding. onCreateViewHolder inflates the binding and wraps it
 * in an ElectronicSelectHolder. onBindViewHolder casts each item and hands it to the holder, which
 * sets it as the binding's child variable.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.binding.ItemElectronicSelectBinding;
import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;

public final class ElectronicSelectAdapter extends me.drakeet.multitype.ItemViewBinder {

    protected void bindItem(ElectronicSelectHolder electronicSelectHolder, ElectronicProcessModel.ChildModel childModel) {
        electronicSelectHolder.bind(childModel);
    }

    protected ElectronicSelectHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The inflater argument is not used; the binding is inflated from the parent's context and
        // not attached, so RecyclerView can add the view itself.
        ItemElectronicSelectBinding binding = ItemElectronicSelectBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ElectronicSelectHolder(binding);
    }

    @Override // me.drakeet.multitype.ItemViewBinder
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Both casts throw ClassCastException if this binder is registered for any item class
        // other than ChildModel.
        bindItem((ElectronicSelectHolder) holder, (ElectronicProcessModel.ChildModel) item);
    }

    @Override // me.drakeet.multitype.ItemViewBinder
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public static final class ElectronicSelectHolder extends RecyclerView.ViewHolder {
        private final ItemElectronicSelectBinding binding;

        public ElectronicSelectHolder(ItemElectronicSelectBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(ElectronicProcessModel.ChildModel childModel) {
            binding.setChild(childModel);
        }
    }
}
