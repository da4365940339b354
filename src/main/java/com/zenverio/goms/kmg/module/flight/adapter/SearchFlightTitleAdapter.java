/*
 * Shows a single text row holding the title of a ModelSearchFlightTitle item. createViewHolder
 * inflates the row and TitleViewHolder finds its text view once. onBindViewHolder casts the item
 * and bind copies the title into that view.
 */
package com.zenverio.goms.kmg.module.flight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.zenverio.goms.kmg.module.flight.data.ModelSearchFlightTitle;
import com.zenverio.goms.pvg.R;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.ItemViewBinder;

public final class SearchFlightTitleAdapter extends ItemViewBinder {

    protected SearchFlightTitleAdapter.TitleViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Passing false leaves attaching the row to the RecyclerView, while the parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.item_search_flight_title, parent, false);
        View itemView = view;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "view");
        TitleViewHolder holder = new TitleViewHolder(itemView);
        return holder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // An item of another type fails this cast with ClassCastException.
        this.bind((TitleViewHolder) holder, (ModelSearchFlightTitle) item);
    }

    protected void bind(SearchFlightTitleAdapter.TitleViewHolder holder, ModelSearchFlightTitle item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Sets the text on every bind, so a recycled holder never keeps the previous item's title.
        holder.getTitleView().setText(item.getTitle());
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return (RecyclerView.ViewHolder) this.createViewHolder(inflater, parent);
    }

    /**
     * Caches the one text view so that binding does no lookups.
     */
    public static final class TitleViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final TextView titleView;

        public final TextView getTitleView() {
            return this.titleView;
        }

        /**
         * Throws if the inflated layout has no tvFlightSearchTitle view.
         */
        public TitleViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.tvFlightSearchTitle);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvFlightSearchTitle)");
            this.titleView = (TextView)view;
        }
    }

}
