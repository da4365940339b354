/*
 * Holds one list item's root view and lets an adapter fill that item's children by view id. Each
 * child lookup is cached, so binding a recycled row again skips findViewById. The setters return
 * the holder, so calls can be chained in a convert method.
 */
package com.zenverio.goms.kmg.module.flight.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache of child views keyed by view id, filled lazily by findView.
     */
    private final SparseArray<View> views;
    private final LinkedHashSet<Integer> childClickIds;
    private final LinkedHashSet<Integer> childLongClickIds;
    public View contentView;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
        this.childClickIds = new LinkedHashSet<>();
        this.childLongClickIds = new LinkedHashSet<>();
        this.contentView = itemView;
    }

    public View getView() {
        return contentView;
    }

    /**
     * @param viewId The view id.
     * @return The view, looked up once and then cached.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = contentView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseRecyclerViewHolder setText(int viewId, CharSequence value) {
        // The view with this id must be a TextView, or the assignment from findView throws a
        // ClassCastException.
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    public BaseRecyclerViewHolder setVisible(int viewId, boolean visible) {
        // A hidden view is set to GONE rather than INVISIBLE, so it takes no space in the row.
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

}
