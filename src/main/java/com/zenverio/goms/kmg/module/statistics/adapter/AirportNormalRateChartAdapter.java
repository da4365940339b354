package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.AirportNormalRateModel;
import com.zenverio.goms.kmg.module.statistics.view.AirportNormalRateCombinedChart;
import com.zenverio.goms.pvg.R;

import kotlin.jvm.internal.Intrinsics;
import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds one chart row: four legend entries with fixed labels and tints, then the combined chart,
 * fed with the model and the current display mode.
 */
public class AirportNormalRateChartAdapter extends ItemViewBinder<AirportNormalRateModel.ChartModel,
     AirportNormalRateChartAdapter.AirportChartHolder> {

  /**
   * Passed to the chart on each bind. It stays 0 until setDisplayMode is called.
   */
  private int displayMode;
  @Override
  protected AirportNormalRateChartAdapter.AirportChartHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      View root = inflater.inflate(R.layout.item_airport_normal_rate_chart, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(root, "root");
      return new AirportNormalRateChartAdapter.AirportChartHolder(root);
  }

  /**
   * Only stores the mode. Rows already on screen keep the old mode until they are bound again, so
   * the caller has to trigger a rebind to see the change.
   */
  public final void setDisplayMode(int displayMode) {
    this.displayMode = displayMode;
  }

  @Override
  protected void onBindViewHolder(AirportNormalRateChartAdapter.AirportChartHolder holder, AirportNormalRateModel.ChartModel model) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    Intrinsics.checkParameterIsNotNull(model, "model");
    View var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    Context context = var10000.getContext();
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    // Each legend is a container whose views share the same ids (tvTop, imgTop, tvBottom,
    // imgBottom). Looking up legend_N first scopes the search to that legend. Searching from
    // itemView alone would return only the first match, in the first legend.
    var10000 = var10000.findViewById(R.id.legend_1);
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView.legend_1");
    // None of the legend labels or tints depend on the model. They are reapplied on every bind
    // using the row's context.
    TextView var2 = (TextView)var10000.findViewById(R.id.tvTop);
    Intrinsics.checkExpressionValueIsNotNull(var2, "holder.itemView.legend_1.tvTop");
    var2.setText((CharSequence)context.getString(R.string.execute_flight));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    var10000 = var10000.findViewById(R.id.legend_1);
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView.legend_1");
    ((ImageView)var10000.findViewById(R.id.imgBottom))
        .setColorFilter(context.getResources().getColor(R.color.yellow_FFA100));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    var10000 = var10000.findViewById(R.id.legend_1);
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView.legend_1");
    TextView var3 = (TextView)var10000.findViewById(R.id.tvBottom);
    Intrinsics.checkExpressionValueIsNotNull(var3, "holder.itemView.legend_1.tvBottom");
    var3.setText((CharSequence)context.getString(R.string.delay_24hour));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    var10000 = var10000.findViewById(R.id.legend_2);
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView.legend_2");
    ((ImageView)var10000.findViewById(R.id.imgTop))
        .setColorFilter(context.getResources().getColor(R.color.blue_9ed8ff));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    var10000 = var10000.findViewById(R.id.legend_2);
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView.legend_2");
    var3 = (TextView)var10000.findViewById(R.id.tvTop);
    Intrinsics.checkExpressionValueIsNotNull(var3, "holder.itemView.legend_2.tvTop");
    var3.setText((CharSequence)context.getString(R.string.plan_flight));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    var10000 = var10000.findViewById(R.id.legend_2);
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView.legend_2");
    ((ImageView)var10000.findViewById(R.id.imgBottom))
        .setColorFilter(context.getResources().getColor(R.color.red_f96300));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    var10000 = var10000.findViewById(R.id.legend_2);
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView.legend_2");
    var2 = (TextView)var10000.findViewById(R.id.tvBottom);
    Intrinsics.checkExpressionValueIsNotNull(var2, "holder.itemView.legend_2.tvBottom");
    var2.setText((CharSequence)context.getString(R.string.delay_4h));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    var10000 = var10000.findViewById(R.id.legend_3);
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView.legend_3");
    ((ImageView)var10000.findViewById(R.id.imgTop))
        .setColorFilter(context.getResources().getColor(R.color.yellow_FFEC67));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    var10000 = var10000.findViewById(R.id.legend_3);
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView.legend_3");
    TextView var4 = (TextView)var10000.findViewById(R.id.tvTop);
    Intrinsics.checkExpressionValueIsNotNull(var4, "holder.itemView.legend_3.tvTop");
    var4.setText((CharSequence)context.getString(R.string.delay_1hour));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    var10000 = var10000.findViewById(R.id.legend_3);
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView.legend_3");
    ((ImageView)var10000.findViewById(R.id.imgBottom))
        .setColorFilter(context.getResources().getColor(R.color.red_CC0019));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    var10000 = var10000.findViewById(R.id.legend_3);
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView.legend_3");
    var4 = (TextView)var10000.findViewById(R.id.tvBottom);
    Intrinsics.checkExpressionValueIsNotNull(var4, "holder.itemView.legend_3.tvBottom");
    var4.setText((CharSequence)context.getString(R.string.cancel_the_flight));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    var10000 = var10000.findViewById(R.id.legend_4);
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView.legend_4");
    ((ImageView)var10000.findViewById(R.id.imgTop))
        .setColorFilter(context.getResources().getColor(R.color.yellow_FFCB5C));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    var10000 = var10000.findViewById(R.id.legend_4);
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView.legend_4");
    var4 = (TextView)var10000.findViewById(R.id.tvTop);
    Intrinsics.checkExpressionValueIsNotNull(var4, "holder.itemView.legend_4.tvTop");
    var4.setText((CharSequence)context.getString(R.string.delay_12hour));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    var10000 = var10000.findViewById(R.id.legend_4);
    // Only this swatch swaps its drawable, to the line-with-circle icon. It is tinted green next,
    // like the other swatches are tinted.
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView.legend_4");
    ((ImageView)var10000.findViewById(R.id.imgBottom))
        .setImageResource(R.drawable.ic_note_linecircle);
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    var10000 = var10000.findViewById(R.id.legend_4);
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView.legend_4");
    ((ImageView)var10000.findViewById(R.id.imgBottom))
        .setColorFilter(context.getResources().getColor(R.color.green_00c97c));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    var10000 = var10000.findViewById(R.id.legend_4);
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView.legend_4");
    var4 = (TextView)var10000.findViewById(R.id.tvBottom);
    Intrinsics.checkExpressionValueIsNotNull(var4, "holder.itemView.legend_4.tvBottom");
    var4.setText((CharSequence)context.getString(R.string.normal_rate));
    var10000 = holder.itemView;
    Intrinsics.checkExpressionValueIsNotNull(var10000, "holder.itemView");
    ((AirportNormalRateCombinedChart)var10000.findViewById(R.id.chart))
        .setModel(model, this.displayMode);
  }

  /**
   * Holds no view references; every bind looks the views up through itemView.
   */
  public static final class AirportChartHolder extends RecyclerView.ViewHolder {
    public AirportChartHolder(View itemView) {
        super(itemView);
    }
  }
}
