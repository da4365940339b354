/*
 * Shows a quick search item's name as a text row built from the same layout the history rows use.
 * createViewHolder inflates it and QuickItemViewHolder finds the shared text view once.
 * onBindViewHolder casts the ModelSearchQuickItem and bind writes its name there.
 */
package com.zenverio.goms.kmg.module.flight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.zenverio.goms.kmg.module.flight.data.ModelSearchQuickItem;
import com.zenverio.goms.pvg.R;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.ItemViewBinder;

public final class SearchQuickItemAdapter extends ItemViewBinder {

    protected SearchQuickItemAdapter.QuickItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Reusing the history row layout means the text view id below must exist in that layout
        // too.
        View view = inflater.inflate(R.layout.item_search_recent_history_list, parent, false);
        View itemView = view;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "view");
        QuickItemViewHolder holder = new QuickItemViewHolder(itemView);
        return holder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // An item of another type fails this cast with ClassCastException.
        this.bind((QuickItemViewHolder) holder, (ModelSearchQuickItem) item);
    }

    protected void bind(SearchQuickItemAdapter.QuickItemViewHolder holder, ModelSearchQuickItem item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Sets the text on every bind, so a recycled holder never keeps the previous item's name.
        holder.getNameView().setText(item.getName());
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return (RecyclerView.ViewHolder) this.createViewHolder(inflater, parent);
    }

    /**
     * Caches the one text view so that binding does no lookups.
     */
    public static final class QuickItemViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final TextView nameView;

        public final TextView getNameView() {
            return this.nameView;
        }

        /**
         * Looks up the history layout's text view id and throws if it is absent.
         */
        public QuickItemViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.tvSearchHistory);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvSearchHistory)");
            this.nameView = (TextView)view;
        }
    }

}
