/*
 * Binds placeholder models to empty rows: each holder wraps a new bare View created in code with
 * no layout or content, and binding does nothing, so the row only takes its slot in the list.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.model.json.PlaceholderModel;

public final class PlaceholderAdapter extends me.drakeet.multitype.ItemViewBinder {
    public PlaceholderAdapter() {
    }

    protected PlaceholderViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // No layout is inflated and the inflater goes unused; the view only takes the parent's
        // context.
        return new PlaceholderViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        bindItem((PlaceholderViewHolder) holder, (PlaceholderModel) model);
    }

    /**
     * Nothing is bound, since the view has no content.
     */
    protected void bindItem(PlaceholderViewHolder holder, PlaceholderModel placeholder) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public static final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
