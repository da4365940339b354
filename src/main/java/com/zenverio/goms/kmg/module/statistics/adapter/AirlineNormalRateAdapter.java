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
  /**
   * Inflates without attaching to parent, since RecyclerView attaches the row itself. The holder
   * keeps no view references, so every bind looks the views up again.
   */
  @Override
  protected AirlineNormalRateAdapter.AirlineRankHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      View root = inflater.inflate(R.layout.item_airline_normal_rate_list, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(root, "root");
      return new AirlineNormalRateAdapter.AirlineRankHolder(root);
  }

  @Override
  protected void onBindViewHolder(AirlineNormalRateAdapter.AirlineRankHolder holder, AirlineNormalRateModel.ListModel.ItemModel model) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    Intrinsics.checkParameterIsNotNull(model, "model");
    View var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    Context context = var10000.getContext();
    Resources var5 = context.getResources();
    // Rows alternate background by adapter position: even positions get bg_f6f8fa, odd ones white.
    // Both branches set a color, so a recycled row never keeps the previous row's background.
    int color = var5.getColor(this.getPosition((RecyclerView.ViewHolder)holder) % 2 == 0 ? R.color.bg_f6f8fa : R.color.white);
    holder.itemView.setBackgroundColor(color);
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    ImageView var6 = (ImageView)var10000.findViewById(R.id.imgRank);
    Intrinsics.checkExpressionValueIsNotNull(var6, "holder.itemView.imgRank");
    // 0 is View.VISIBLE and 8 is View.GONE. Visibility is set on every bind because holders are
    // recycled. Rows past position 3 hide the badge, so they need no image.
    var6.setVisibility(this.getPosition((RecyclerView.ViewHolder)holder) <= 3 ? 0 : 8);
    // the first three positions get a rank badge
    View var10001;
    // There is no default branch. A recycled row beyond position 3 keeps its old image, which the
    // visibility set above keeps hidden.
    switch(this.getPosition((RecyclerView.ViewHolder)holder)) {
      case 1:
        var10001 = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(var10001, "holder.itemView");
        ((ImageView)var10001.findViewById(R.id.imgRank)).setImageResource(R.drawable.ic_rank_1);
        break;
      case 2:
        var10001 = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(var10001, "holder.itemView");
        ((ImageView)var10001.findViewById(R.id.imgRank)).setImageResource(R.drawable.ic_rank_2);
        break;
      case 3:
        var10001 = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(var10001, "holder.itemView");
        ((ImageView)var10001.findViewById(R.id.imgRank)).setImageResource(R.drawable.ic_rank_3);
    }

    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    TextView var7 = (TextView)var10000.findViewById(R.id.tvRank);
    Intrinsics.checkExpressionValueIsNotNull(var7, "holder.itemView.tvRank");
    // The rank shown is the adapter position, not a model field, so it depends on the order of
    // items in the list.
    var7.setText((CharSequence)String.valueOf(this.getPosition((RecyclerView.ViewHolder)holder)));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    ((TextView)var10000.findViewById(R.id.tvRank)).setTextColor(AirlineNormalRateModel.Companion.getItemRankColor(context, this.getPosition((RecyclerView.ViewHolder)holder)));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    TextView var9 = (TextView)var10000.findViewById(R.id.tvAirline);
    Intrinsics.checkExpressionValueIsNotNull(var9, "holder.itemView.tvAirline");
    // A null airline shows as empty text rather than "null".
    var9.setText((CharSequence)StringUtil.nullToEmpty(model.getAirline()));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    TextView var10 = (TextView)var10000.findViewById(R.id.tvFlightAmount);
    Intrinsics.checkExpressionValueIsNotNull(var10, "holder.itemView.tvFlightAmount");
    var10.setText((CharSequence)String.valueOf(model.getCount()));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    TextView var8 = (TextView)var10000.findViewById(R.id.tvNormalAmount);
    Intrinsics.checkExpressionValueIsNotNull(var8, "holder.itemView.tvNormalAmount");
    var8.setText((CharSequence)String.valueOf(model.getNormal()));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    TextView var11 = (TextView)var10000.findViewById(R.id.tvNormalRate);
    Intrinsics.checkExpressionValueIsNotNull(var11, "holder.itemView.tvNormalRate");
    // A rate of "95.2" shows as "95.2%". A null rate becomes empty, leaving just "%".
    var11.setText((CharSequence)(StringUtil.nullToEmpty(model.getRate()) + '%'));
  }

  /**
   * 航司正常率列表View holder
   */
  public static final class AirlineRankHolder extends RecyclerView.ViewHolder {
    public AirlineRankHolder(View itemView) {
      super(itemView);
    }
  }


}
