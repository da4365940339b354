/*
 * Binds one ListItemModel to a table row of four text cells, filled in order from x, y, e1 and e2
 * through StringUtil.toDisplayString. ExecuteConditionDelegate uses it for its nested list.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.ExecuteConditionModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

public final class ExecuteConditionListDelegate extends ItemViewBinder<com.zenverio.goms.kmg.module.statistics.data.ExecuteConditionModel.ListItemModel, com.zenverio.goms.kmg.module.statistics.adapter.ExecuteConditionListDelegate.ListViewHolder>
{
   @Override
   protected ListViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent)
   {
      View rootView = inflater.inflate(R.layout.item_execute_condition_list, parent, false);
      return new ListViewHolder(rootView);
   }

   /**
    * Positions 0 and 2 get white and positions 1 and 3 get gray. The color is set on every bind,
    * so a recycled row takes the color of its new position.
    */
   @Override
   protected void onBindViewHolder(ListViewHolder holder, ExecuteConditionModel.ListItemModel item)
   {
      ((TextView) holder.itemView.findViewById(R.id.tv_1)).setText(StringUtil.toDisplayString(item.getX()));
      ((TextView) holder.itemView.findViewById(R.id.tv_2)).setText(StringUtil.toDisplayString(item.getY()));
      ((TextView) holder.itemView.findViewById(R.id.tv_3)).setText(StringUtil.toDisplayString(item.getE1()));
      ((TextView) holder.itemView.findViewById(R.id.tv_4)).setText(StringUtil.toDisplayString(item.getE2()));
      // Alternate row background by position
      holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(getPosition(holder) % 2 == 0 ? R.color.white : R.color.gray_f0f3f6));
   }

   /**
    * Holds no view references, so the four cells are found with findViewById on each bind.
    */
   public static final class ListViewHolder extends RecyclerView.ViewHolder
   {
      public ListViewHolder(View itemView)
      {
         super(itemView);
      }
   }
}
