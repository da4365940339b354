/*
 * Binds a chart row that shows one airport punctuality ChartModel together with four legends of
 * two entries each. onBindViewHolder sets every legend label and icon tint from string and color
 * resources, which are the same for every model. It then hands the model and the current
 * displayMode to the AirportNormalRateCombinedChart in the row. setDisplayMode only stores the
 * mode, so a new mode takes effect on the next bind of a row.
 */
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

public class AirportNormalRateChartAdapter extends ItemViewBinder<AirportNormalRateModel.ChartModel,
     AirportNormalRateChartAdapter.AirportChartHolder> {

  /**
   * Display mode passed to the chart on each bind; it stays 0 until setDisplayMode is called.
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
   * Does not rebind or notify the adapter, so rows already on screen keep their old mode until the
   * list refreshes them.
   */
  public final void setDisplayMode(int displayMode) {
    this.displayMode = displayMode;
  }

  /**
   * Each legend view repeats one layout with tvTop, tvBottom, imgTop and imgBottom, and each icon
   * and label pair is set here. Icons are tinted with setColorFilter. The legend content does not
   * depend on the model, so only the closing setModel call makes one row differ from another.
   */
  @Override
  protected void onBindViewHolder(AirportNormalRateChartAdapter.AirportChartHolder holder, AirportNormalRateModel.ChartModel model) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    Intrinsics.checkParameterIsNotNull(model, "model");
    View itemView = holder.itemView;
    Context context = itemView.getContext();
    // legend_1's top icon gets no tint here, only its label, so it keeps whatever the layout gives
    // it.
    View legend1 = itemView.findViewById(R.id.legend_1);
    Intrinsics.checkExpressionValueIsNotNull(legend1, "holder.itemView.legend_1");
    TextView label = legend1.findViewById(R.id.tvTop);
    Intrinsics.checkExpressionValueIsNotNull(label, "holder.itemView.legend_1.tvTop");
    label.setText(context.getString(R.string.execute_flight));
    ((ImageView)legend1.findViewById(R.id.imgBottom))
        .setColorFilter(context.getResources().getColor(R.color.yellow_FFA100));
    // label is reused for every text view, so each findViewById result is checked right before it
    // is used.
    label = legend1.findViewById(R.id.tvBottom);
    Intrinsics.checkExpressionValueIsNotNull(label, "holder.itemView.legend_1.tvBottom");
    label.setText(context.getString(R.string.delay_24hour));
    View legend2 = itemView.findViewById(R.id.legend_2);
    Intrinsics.checkExpressionValueIsNotNull(legend2, "holder.itemView.legend_2");
    ((ImageView)legend2.findViewById(R.id.imgTop))
        .setColorFilter(context.getResources().getColor(R.color.blue_9ed8ff));
    label = legend2.findViewById(R.id.tvTop);
    Intrinsics.checkExpressionValueIsNotNull(label, "holder.itemView.legend_2.tvTop");
    label.setText(context.getString(R.string.plan_flight));
    ((ImageView)legend2.findViewById(R.id.imgBottom))
        .setColorFilter(context.getResources().getColor(R.color.red_f96300));
    label = legend2.findViewById(R.id.tvBottom);
    Intrinsics.checkExpressionValueIsNotNull(label, "holder.itemView.legend_2.tvBottom");
    label.setText(context.getString(R.string.delay_4h));
    View legend3 = itemView.findViewById(R.id.legend_3);
    Intrinsics.checkExpressionValueIsNotNull(legend3, "holder.itemView.legend_3");
    ((ImageView)legend3.findViewById(R.id.imgTop))
        .setColorFilter(context.getResources().getColor(R.color.yellow_FFEC67));
    label = legend3.findViewById(R.id.tvTop);
    Intrinsics.checkExpressionValueIsNotNull(label, "holder.itemView.legend_3.tvTop");
    label.setText(context.getString(R.string.delay_1hour));
    ((ImageView)legend3.findViewById(R.id.imgBottom))
        .setColorFilter(context.getResources().getColor(R.color.red_CC0019));
    label = legend3.findViewById(R.id.tvBottom);
    Intrinsics.checkExpressionValueIsNotNull(label, "holder.itemView.legend_3.tvBottom");
    label.setText(context.getString(R.string.cancel_the_flight));
    View legend4 = itemView.findViewById(R.id.legend_4);
    Intrinsics.checkExpressionValueIsNotNull(legend4, "holder.itemView.legend_4");
    ((ImageView)legend4.findViewById(R.id.imgTop))
        .setColorFilter(context.getResources().getColor(R.color.yellow_FFCB5C));
    label = legend4.findViewById(R.id.tvTop);
    Intrinsics.checkExpressionValueIsNotNull(label, "holder.itemView.legend_4.tvTop");
    label.setText(context.getString(R.string.delay_12hour));
    ((ImageView)legend4.findViewById(R.id.imgBottom))
        .setImageResource(R.drawable.ic_note_linecircle);
    ((ImageView)legend4.findViewById(R.id.imgBottom))
        .setColorFilter(context.getResources().getColor(R.color.green_00c97c));
    // legend_4's bottom icon is first replaced with ic_note_linecircle and then tinted green. The
    // other tinted icons keep their layout image and only get a color filter.
    label = legend4.findViewById(R.id.tvBottom);
    Intrinsics.checkExpressionValueIsNotNull(label, "holder.itemView.legend_4.tvBottom");
    label.setText(context.getString(R.string.normal_rate));
    ((AirportNormalRateCombinedChart)itemView.findViewById(R.id.chart))
        .setModel(model, this.displayMode);
  }

  /**
   * A bare holder; the chart and legends are looked up from itemView on every bind.
   */
  public static final class AirportChartHolder extends RecyclerView.ViewHolder {
    public AirportChartHolder(View itemView) {
        super(itemView);
    }
  }
}
