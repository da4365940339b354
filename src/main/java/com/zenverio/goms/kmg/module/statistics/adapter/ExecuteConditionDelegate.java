/*
 * Binds an ExecuteConditionModel to a row that holds two nested lists: a three-column grid of
 * chart items and a list of list items. Each bind creates a new GridLayoutManager and two new
 * MultiTypeAdapters and attaches them to the row's inner RecyclerViews. A recycled holder
 * therefore carries no nested adapter state from its previous item.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.ExecuteConditionModel;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public final class ExecuteConditionDelegate extends ItemViewBinder<com.zenverio.goms.kmg.module.statistics.data.ExecuteConditionModel, com.zenverio.goms.kmg.module.statistics.adapter.ExecuteConditionDelegate.ExecuteConditionViewHolder>
{
   @Override
   protected ExecuteConditionViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent)
   {
      View root = inflater.inflate(R.layout.item_execute_condition, parent, false);
      return new ExecuteConditionViewHolder(root);
   }

   @Override
   protected void onBindViewHolder(ExecuteConditionViewHolder holder, ExecuteConditionModel model)
   {
      Context context = holder.itemView.getContext();
      // Three spans per row, so seven chart items lay out as rows of 3, 3 and 1.
      GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
      ((RecyclerView) holder.itemView.findViewById(R.id.chartRecyclerView)).setLayoutManager(gridLayoutManager);
      // Only ChartItemModel is registered on this adapter, so the chart items must all be of that
      // class.
      MultiTypeAdapter adapter2 = new MultiTypeAdapter();
      adapter2.register(ExecuteConditionModel.ChartItemModel.class, new ExecuteConditionChartDelegate());
      // The items are handed over before the adapter is attached, so the grid's first layout
      // already sees the full chart list.
      adapter2.setItems(model.getChartItems());
      ((RecyclerView) holder.itemView.findViewById(R.id.chartRecyclerView)).setAdapter(adapter2);
      // This adapter serves listRecyclerView and only knows ListItemModel rows, which
      // ExecuteConditionListDelegate renders.
      MultiTypeAdapter adapter = new MultiTypeAdapter();
      adapter.register(ExecuteConditionModel.ListItemModel.class, new ExecuteConditionListDelegate());
      adapter.setItems(model.getListItems());
      ((RecyclerView) holder.itemView.findViewById(R.id.listRecyclerView)).setAdapter(adapter);
   }

   /**
    * Keeps no view references, so both inner RecyclerViews are looked up with findViewById on
    * every bind.
    */
   public static final class ExecuteConditionViewHolder extends RecyclerView.ViewHolder
   {
      public ExecuteConditionViewHolder(View itemView)
      {
         super(itemView);
      }
   }
}
