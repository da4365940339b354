/*
 * Shows one entry of recent search history as a text row from a ModelSearchParams item.
 * createViewHolder inflates the row and HistoryViewHolder finds its text view once.
 * onBindViewHolder casts the item and bind writes its history text into that view.
 */
package com.zenverio.goms.kmg.module.flight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.zenverio.goms.kmg.module.flight.data.ModelSearchParams;
import com.zenverio.goms.pvg.R;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.ItemViewBinder;

public final class SearchHistoryAdapter extends ItemViewBinder {

    protected SearchHistoryAdapter.HistoryViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Passing false leaves attaching the row to the RecyclerView, while the parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.item_search_recent_history_list, parent, false);
        View itemView = view;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "view");
        HistoryViewHolder holder = new HistoryViewHolder(itemView);
        return holder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // An item of another type fails this cast with ClassCastException.
        this.bind((HistoryViewHolder) holder, (ModelSearchParams) item);
    }

    protected void bind(SearchHistoryAdapter.HistoryViewHolder holder, ModelSearchParams item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Sets the text on every bind, so a recycled holder never keeps the previous entry's text.
        holder.getHistoryView().setText(item.getHistory());
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return (RecyclerView.ViewHolder) this.createViewHolder(inflater, parent);
    }

    /**
     * Caches the one text view so that binding does no lookups.
     */
    public static final class HistoryViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final TextView historyView;

        public final TextView getHistoryView() {
            return this.historyView;
        }

        /**
         * Throws if the inflated layout has no tvSearchHistory view.
         */
        public HistoryViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.tvSearchHistory);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvSearchHistory)");
            this.historyView = (TextView)view;
        }
    }

}
