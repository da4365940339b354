/*
 * Shows a single text row holding the tips of a ModelSearchFlightTips item. createViewHolder
 * inflates the row and TipsViewHolder finds its text view once. onBindViewHolder casts the item
 * and bind copies the tips text into that view.
 */
package com.zenverio.goms.kmg.module.flight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.zenverio.goms.kmg.module.flight.data.ModelSearchFlightTips;
import com.zenverio.goms.pvg.R;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.ItemViewBinder;

public final class SearchFlightTipsAdapter extends ItemViewBinder {

    protected SearchFlightTipsAdapter.TipsViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Passing false leaves attaching the row to the RecyclerView, while the parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.item_search_flight_tips, parent, false);
        View itemView = view;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "view");
        TipsViewHolder holder = new TipsViewHolder(itemView);
        return holder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // An item of another type fails this cast with ClassCastException.
        this.bind((TipsViewHolder) holder, (ModelSearchFlightTips) item);
    }

    protected void bind(SearchFlightTipsAdapter.TipsViewHolder holder, ModelSearchFlightTips item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Sets the text on every bind, so a recycled holder never keeps the previous item's tips.
        holder.getTipsView().setText(item.getTips());
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return (RecyclerView.ViewHolder) this.createViewHolder(inflater, parent);
    }

    /**
     * Caches the one text view so that binding does no lookups.
     */
    public static final class TipsViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final TextView tipsView;

        public final TextView getTipsView() {
            return this.tipsView;
        }

        /**
         * Throws if the inflated layout has no tvFlightSearchTips view.
         */
        public TipsViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.tvFlightSearchTips);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvFlightSearchTips)");
            this.tipsView = (TextView)view;
        }
    }

}
