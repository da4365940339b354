/*
 * Binds one airline's punctuality figures into a ranked row of a MultiType list.
 * onCreateViewHolder inflates the row, and onBindViewHolder fills it on every bind. The striped
 * background, badge image, badge visibility, rank text and rank color all come from the adapter
 * position given by getPosition(holder). The airline name, flight count, normal count and rate
 * come from the model. The holder keeps no view references, so each child view is looked up by id
 * on every bind.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.AirlineNormalRateModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import kotlin.jvm.internal.Intrinsics;
import me.drakeet.multitype.ItemViewBinder;

/**
 *航司正常率列表item
 */
public final class AirlineNormalRateAdapter extends ItemViewBinder<AirlineNormalRateModel.ListModel.ItemModel,
        AirlineNormalRateAdapter.AirlineRankHolder> {
  @Override
  protected AirlineNormalRateAdapter.AirlineRankHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
      // The Intrinsics checks fail fast with an exception when a value is null, rather than
      // letting a later call fail further away.
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
      View root = inflater.inflate(R.layout.item_airline_normal_rate_list, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(root, "root");
      return new AirlineNormalRateAdapter.AirlineRankHolder(root);
  }

  @Override
  protected void onBindViewHolder(AirlineNormalRateAdapter.AirlineRankHolder holder, AirlineNormalRateModel.ListModel.ItemModel model) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    Intrinsics.checkParameterIsNotNull(model, "model");
    View itemView = holder.itemView;
    Context context = itemView.getContext();
    Resources resources = context.getResources();
    // Stripes follow position parity: position 2 gets bg_f6f8fa and position 3 gets white. The
    // color is set on every bind so a recycled row does not keep the stripe of its last position.
    int color = resources.getColor(this.getPosition(holder) % 2 == 0 ? R.color.bg_f6f8fa : R.color.white);
    holder.itemView.setBackgroundColor(color);
    ImageView rankBadge = itemView.findViewById(R.id.imgRank);
    Intrinsics.checkExpressionValueIsNotNull(rankBadge, "holder.itemView.imgRank");
    // Visibility is set on every bind because holders are recycled. Rows past position 3 hide the
    // badge, so they need no image.
    rankBadge.setVisibility(this.getPosition(holder) <= 3 ? View.VISIBLE : View.GONE);
    // the first three positions get a rank badge
    // There is no default branch. A recycled row beyond position 3 keeps its old image, which the
    // visibility set above keeps hidden.
    switch(this.getPosition(holder)) {
      case 1:
        rankBadge.setImageResource(R.drawable.ic_rank_1);
        break;
      case 2:
        rankBadge.setImageResource(R.drawable.ic_rank_2);
        break;
      case 3:
        rankBadge.setImageResource(R.drawable.ic_rank_3);
    }

    TextView rank = itemView.findViewById(R.id.tvRank);
    Intrinsics.checkExpressionValueIsNotNull(rank, "holder.itemView.tvRank");
    // The rank text is the adapter position itself, not a value kept in the model, so position 2
    // shows "2" next to the ic_rank_2 badge.
    rank.setText(String.valueOf(this.getPosition(holder)));
    // The rank text color is picked by the model's companion from the same position.
    rank.setTextColor(AirlineNormalRateModel.Companion.getItemRankColor(context, this.getPosition(holder)));
    TextView airline = itemView.findViewById(R.id.tvAirline);
    Intrinsics.checkExpressionValueIsNotNull(airline, "holder.itemView.tvAirline");
    airline.setText(StringUtil.nullToEmpty(model.getAirline()));
    TextView flightAmount = itemView.findViewById(R.id.tvFlightAmount);
    Intrinsics.checkExpressionValueIsNotNull(flightAmount, "holder.itemView.tvFlightAmount");
    flightAmount.setText(String.valueOf(model.getCount()));
    TextView normalAmount = itemView.findViewById(R.id.tvNormalAmount);
    Intrinsics.checkExpressionValueIsNotNull(normalAmount, "holder.itemView.tvNormalAmount");
    normalAmount.setText(String.valueOf(model.getNormal()));
    TextView normalRate = itemView.findViewById(R.id.tvNormalRate);
    Intrinsics.checkExpressionValueIsNotNull(normalRate, "holder.itemView.tvNormalRate");
    // The '%' is appended after nullToEmpty, so the cell always ends in '%'; a rate of "95.2"
    // shows as "95.2%".
    normalRate.setText(StringUtil.nullToEmpty(model.getRate()) + '%');
  }

  /**
   * 航司正常率列表View holder
   */
  public static final class AirlineRankHolder extends RecyclerView.ViewHolder {
    /**
     * Holds only the row view; bind code finds child views by id each time.
     */
    public AirlineRankHolder(View itemView) {
      super(itemView);
    }
  }


}
