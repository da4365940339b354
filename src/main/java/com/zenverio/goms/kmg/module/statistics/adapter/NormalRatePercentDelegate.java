/*
 * Binds a NormalRateModel.GridItemModel to a ring-shaped percent view, a name, and an
 * "actual/total" pair of labels. The percent comes from calculatePercent, and the model picks the
 * ring color for that percent.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.NormalRateModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.view.custom.RoundPercentView;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

public final class NormalRatePercentDelegate extends ItemViewBinder<com.zenverio.goms.kmg.module.statistics.data.NormalRateModel.GridItemModel, com.zenverio.goms.kmg.module.statistics.adapter.NormalRatePercentDelegate.NormalRatePercentViewHolder>
{
   // A zero total counts as 100 percent
   private final float calculatePercent(int actualNum, int totalNum)
   {
      // The cast to float comes before the multiplication, so the division is not an integer one:
      // 3 of 8 gives 300 / 8 = 37.5 before StringUtil.roundFloat. Nothing caps the result, so 10
      // of 8 yields 125.
      return totalNum == 0 ? 100.0F : StringUtil.roundFloat((float) actualNum * 100 / totalNum);
   }

   @Override
   protected NormalRatePercentViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent)
   {
      View root = inflater.inflate(R.layout.item_nomal_rate_percent, parent, false);
      return new NormalRatePercentViewHolder(root);
   }

   @Override
   protected void onBindViewHolder(NormalRatePercentViewHolder holder, NormalRateModel.GridItemModel model)
   {
      Context context = holder.itemView.getContext();
      // x2 is passed as the actual count and x1 as the total. The labels below use the same roles,
      // showing x2 and then "/" followed by x1, for example "3" and "/8".
      float percent = calculatePercent(model.getX2(), model.getX1());
      ((RoundPercentView) holder.itemView.findViewById(R.id.roundPercentView)).setProgress(percent).setProgressColor(model.getPercentColor(context, percent)).invalidate();

      ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(StringUtil.toDisplayString(model.getName()));
      ((TextView) holder.itemView.findViewById(R.id.tvActualValue)).setText(String.valueOf(model.getX2()));
      ((TextView) holder.itemView.findViewById(R.id.tvTotalValue)).setText("/" + model.getX1());
   }

   /**
    * Holds no view references; every view is looked up again on each bind.
    */
   public static final class NormalRatePercentViewHolder extends RecyclerView.ViewHolder
   {
      public NormalRatePercentViewHolder(View itemView)
      {
         super(itemView);
      }
   }



}
