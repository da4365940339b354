/*
 * Shows a fixed tab row for a ModelSearchFlightTab item: the layout is inflated once per holder
 * and binding changes nothing, so every tab row looks the same whatever the item holds.
 */
package com.zenverio.goms.kmg.module.flight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.zenverio.goms.kmg.module.flight.data.ModelSearchFlightTab;
import com.zenverio.goms.pvg.R;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.ItemViewBinder;

public final class SearchFlightTabAdapter extends ItemViewBinder {

    protected SearchFlightTabAdapter.TabViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Passing false leaves attaching the row to the RecyclerView, which adds it itself.
        View view = inflater.inflate(R.layout.item_search_flight_tab, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new TabViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // An item of another type fails this cast with ClassCastException.
        this.bind((TabViewHolder) holder, (ModelSearchFlightTab) item);
    }

    /**
     * Only the null checks run; no field of the item reaches the view.
     */
    protected void bind(SearchFlightTabAdapter.TabViewHolder holder, ModelSearchFlightTab item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return (RecyclerView.ViewHolder) this.createViewHolder(inflater, parent);
    }

    /**
     * Keeps no view references, since binding writes nothing.
     */
    public static final class TabViewHolder extends RecyclerView.ViewHolder {

        public TabViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }

}
