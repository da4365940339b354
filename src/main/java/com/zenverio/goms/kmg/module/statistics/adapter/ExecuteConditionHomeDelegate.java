/*
 * Binds an ExecuteConditionHomeModel to a summary card with an inbound and an outbound section.
 * Each section shows a progress bar, a value label and up to four status rows. The holder resolves
 * each section's four row views once, when it is constructed, and each bind fills them in the
 * order the model's items arrive. The delegate also holds a dateType and statusColor, set from
 * outside, which the detail button passes into the intent built by ExecuteConditionActivity. A
 * section whose child model is null is not touched, so its views keep whatever they showed before.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.ExecuteConditionHomeModel;
import com.zenverio.goms.kmg.module.statistics.ui.ExecuteConditionActivity;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

import java.util.ArrayList;
import java.util.Iterator;

public final class ExecuteConditionHomeDelegate extends ItemViewBinder<com.zenverio.goms.kmg.module.statistics.data.ExecuteConditionHomeModel, com.zenverio.goms.kmg.module.statistics.adapter.ExecuteConditionHomeDelegate.StatusViewHolder>
{
   /**
    * Shared by every card this delegate binds, and never used while binding. The only reader is
    * the detail button's click listener.
    */
   private int dateType;
   private int statusColor;

   @Override
   protected StatusViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent)
   {
      View rootView = inflater.inflate(R.layout.item_implementation_status, parent, false);
      return new StatusViewHolder(rootView);
   }

   public final void setDateType(int dateType)
   {
      this.dateType = dateType;
   }

   public final void setStatusColor(int statusColor) {
      this.statusColor = statusColor;
   }

   @Override
   protected void onBindViewHolder(StatusViewHolder holder, ExecuteConditionHomeModel model)
   {
      final Context context = holder.itemView.getContext();
      // When this is null, the whole inbound section, including its progress and rows, is skipped.
      ExecuteConditionHomeModel.ChildModel inModel = model.getInModel();

      ((TextView) holder.itemView.findViewById(R.id.btnDetail)).setOnClickListener(new View.OnClickListener()
      {
         @Override
         public final void onClick(View it)
         {
            String holderItemViewString = holder.itemView.toString();
            System.out.println(holderItemViewString);
            // Reads dateType and statusColor at click time, not at bind time.
            context.startActivity(ExecuteConditionActivity.Companion.createIntent(context, dateType, statusColor));
         }
      });
      Iterator iterator;
      // The progress is the chart value parsed to a float and cast to int, which truncates, so
      // "87.6" gives 87. The label shows the value through toDisplayString instead.
      if (inModel != null)
      {
         ((ProgressBar) holder.itemView.findViewById(R.id.flightInRate).findViewById(R.id.progressBar)).setProgress((int) StringUtil.toFloat(inModel.getChart().getValue()).floatValue());
         ((TextView) holder.itemView.findViewById(R.id.flightInRate).findViewById(R.id.tvProcess)).setText(StringUtil.toDisplayString(inModel.getChart().getValue()));
         // The running index pairs item i with row view i, so item order decides which row each
         // value lands in.
         iterator = inModel.getItem().iterator();
         int index = 0;
         while (iterator.hasNext())
         {
            ExecuteConditionHomeModel.ItemModel item = (ExecuteConditionHomeModel.ItemModel) iterator.next();
            int i = index++;
            // Each item unpacks into a status text and an integer count; the count is written with
            // String.valueOf.
            String status = item.component1();
            int num = item.component2();

            // Only four row views exist, so any item past the fourth is dropped. With fewer items,
            // the rows left over keep their earlier text.
            if (holder.getInItemViews().size() > i)
            {
               ((TextView) holder.getInItemViews().get(i).findViewById(R.id.status_num)).setText(String.valueOf(num));
               ((TextView) holder.getInItemViews().get(i).findViewById(R.id.status)).setText(StringUtil.toDisplayString(status));
            }
         }
      }

      // The outbound section is filled the same way from the model's out child, independently of
      // the inbound one.
      ExecuteConditionHomeModel.ChildModel outModel = model.getOutModel();

      // Unlike inbound, this section also swaps in a green-and-gray progress drawable and turns
      // the label green. These are applied on every bind with a non-null out model.
      if (outModel != null)
      {
         ((ProgressBar) holder.itemView.findViewById(R.id.flightOutRate).findViewById(R.id.progressBar)).setProgress((int) StringUtil.toFloat(outModel.getChart().getValue()).floatValue());
         ((ProgressBar) holder.itemView.findViewById(R.id.flightOutRate).findViewById(R.id.progressBar)).setProgressDrawable(context.getResources().getDrawable(R.drawable.bg_progressbar_green_and_gray));
         ((TextView) holder.itemView.findViewById(R.id.flightOutRate).findViewById(R.id.tvProcess)).setText(StringUtil.toDisplayString(outModel.getChart().getValue()));
         ((TextView) holder.itemView.findViewById(R.id.flightOutRate).findViewById(R.id.tvProcess)).setTextColor(context.getResources().getColor(R.color.green_00c97c));
         iterator = outModel.getItem().iterator();
         int index = 0;
         while (iterator.hasNext())
         {
            ExecuteConditionHomeModel.ItemModel item = (ExecuteConditionHomeModel.ItemModel) iterator.next();
            int i = index++;
            String status = item.component1();
            int num = item.component2();

            // The same four-row limit applies to the outbound rows.
            if (holder.getOutItemViews().size() > i)
            {
               ((TextView) holder.getOutItemViews().get(i).findViewById(R.id.status_num)).setText(String.valueOf(num));
               ((TextView) holder.getOutItemViews().get(i).findViewById(R.id.status)).setText(StringUtil.toDisplayString(status));
            }
         }
      }
   }

   /**
    * Both sections use the same child view ids, so every lookup goes through flightInRate or
    * flightOutRate first to reach the right section.
    */
   public static final class StatusViewHolder extends RecyclerView.ViewHolder
   {
      // Item rows of the inbound and outbound sections, in display order
      private final ArrayList<View> inItemViews;
      private final ArrayList<View> outItemViews;

      public final ArrayList<View> getInItemViews()
      {
         return this.inItemViews;
      }

      public final ArrayList<View> getOutItemViews()
      {
         return this.outItemViews;
      }

      public StatusViewHolder(View itemView)
      {
         super(itemView);
         // The icons and captions do not depend on the model, so they are set once here rather
         // than on each bind.
         final Context context = itemView.getContext();
         ((ImageView) itemView.findViewById(R.id.flightInRate).findViewById(R.id.imgInOrOut)).setImageResource(R.mipmap.ic_sta_in);
         ((TextView) itemView.findViewById(R.id.flightInRate).findViewById(R.id.tvInOrOut)).setText(context.getString(R.string.in_finish_rate));
         ((ImageView) itemView.findViewById(R.id.flightOutRate).findViewById(R.id.imgInOrOut)).setImageResource(R.mipmap.ic_sta_out);
         ((TextView) itemView.findViewById(R.id.flightOutRate).findViewById(R.id.tvInOrOut)).setText(context.getString(R.string.out_finish_rate));
         // The list order is the contract with onBindViewHolder: item 0 fills planLayout, item 1
         // actualExecuteLayout, item 2 normalInLayout and item 3 delayInLayout.
         inItemViews = new ArrayList<>();
         inItemViews.add(itemView.findViewById(R.id.flightInRate).findViewById(R.id.planLayout));
         inItemViews.add(itemView.findViewById(R.id.flightInRate).findViewById(R.id.actualExecuteLayout));
         inItemViews.add(itemView.findViewById(R.id.flightInRate).findViewById(R.id.normalInLayout));
         inItemViews.add(itemView.findViewById(R.id.flightInRate).findViewById(R.id.delayInLayout));
         // The outbound rows use the same four ids in the same order, looked up under
         // flightOutRate.
         outItemViews = new ArrayList<>();
         outItemViews.add(itemView.findViewById(R.id.flightOutRate).findViewById(R.id.planLayout));
         outItemViews.add(itemView.findViewById(R.id.flightOutRate).findViewById(R.id.actualExecuteLayout));
         outItemViews.add(itemView.findViewById(R.id.flightOutRate).findViewById(R.id.normalInLayout));
         outItemViews.add(itemView.findViewById(R.id.flightOutRate).findViewById(R.id.delayInLayout));
      }
   }

}
