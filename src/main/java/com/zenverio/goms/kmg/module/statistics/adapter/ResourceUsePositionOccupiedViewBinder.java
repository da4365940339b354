/*
 * Binds the stand occupancy card on the resource usage page. After styling the card and making its
 * title open the occupancy detail screen, it gives the stand list to an inner three-column grid.
 * It then builds a combined chart from the hourly data: stacked bars for inbound and outbound
 * flights, and lines for actual and planned occupied stands. The x axis uses list indices, and a
 * formatter turns each index back into an hour label from that hour's time in seconds. A marker
 * view built with the same item shows an hour's details.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.module.statistics.data.ModelResourceUse;
import com.zenverio.goms.kmg.module.statistics.data.ModelResourceUseParkingOccupiedItem;
import com.zenverio.goms.kmg.module.statistics.ui.ActivityParkingOccupied;
import com.zenverio.goms.kmg.module.statistics.view.PositionOccupiedMarkerView;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 资源使用页“机位占用”卡片：上面各类机位的占用/空闲格子，下面按小时的图表——
 * 柱为进港、出港架次（叠在一起），线为实际与计划占用的机位数；点一个小时显示明细。
 */
public class ResourceUsePositionOccupiedViewBinder
        extends StatusColorBinder<ModelResourceUse.StandUseBean, ResourceUsePositionOccupiedViewBinder.ViewHolder> {

    /**
     * Column count of the inner stand grid, applied once when each holder is created.
     */
    private static final int GRID_COLUMNS = 3;

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_statistics_position_occupied, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ModelResourceUse.StandUseBean item) {
        // Styles the card with the status color from StatusColorBinder.
        applyStatusColor(holder.itemView);
        final Context context = holder.itemView.getContext();
        // 点标题看机位占用详情
        holder.itemView.findViewById(R.id.tv_card_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status color is passed as an extra under the key "STATUS_COLOR"; the detail
                // activity has to read it with the same key.
                context.startActivity(new Intent(context, ActivityParkingOccupied.class).putExtra("STATUS_COLOR", getStatusColor()));
            }
        });
        List<ModelResourceUseParkingOccupiedItem> occupied = item.getOccupied();
        // A null occupied list becomes an empty list, so the grid clears instead of keeping the
        // previous card's cells.
        holder.gridAdapter.setItems(occupied == null ? new ArrayList<ModelResourceUseParkingOccupiedItem>() : occupied);
        // setItems only swaps the list, so the inner adapter has to be told to redraw.
        holder.gridAdapter.notifyDataSetChanged();
        bindChart(holder.chart, item);
    }

    private void bindChart(CombinedChart chart, ModelResourceUse.StandUseBean item) {
        Context context = chart.getContext();
        // A missing parking_hours object is treated the same as an empty array.
        final List<ModelResourceUse.StandUseBean.ParkingHoursBean.ArrayBean> hours =
                item.getParking_hours() == null ? null : item.getParking_hours().getArray();
        if (hours == null || hours.isEmpty()) {
            // Clears the chart so a recycled holder does not keep drawing the previous card's
            // chart when this item has no hours.
            chart.clear();
            return;
        }
        List<BarEntry> flights = new ArrayList<>();
        List<Entry> actual = new ArrayList<>();
        List<Entry> plan = new ArrayList<>();
        // The x value is the list index i, not the time, so bars and lines line up at 0, 1, 2 and
        // so on. The axis formatter maps each index back to its hour.
        for (int i = 0; i < hours.size(); i++) {
            ModelResourceUse.StandUseBean.ParkingHoursBean.ArrayBean hour = hours.get(i);
            // One stacked bar per hour: inbound is the lower segment and outbound is stacked on
            // top. With in 4 and out 6 the bar reaches 10.
            flights.add(new BarEntry(i, new float[]{hour.getIn(), hour.getOut()}));
            actual.add(new Entry(i, hour.getActual()));
            plan.add(new Entry(i, hour.getPlan()));
        }
        BarDataSet flightSet = new BarDataSet(flights, context.getString(R.string.statistics_flight_in_out));
        // The colors and stack labels are matched by index to the two stack values: index 0 is
        // inbound and index 1 is outbound.
        flightSet.setColors(new int[]{context.getResources().getColor(R.color.bg_57b6ed),
                context.getResources().getColor(R.color.green_00c97c)});
        flightSet.setStackLabels(new String[]{context.getString(R.string.statistics_flight_in),
                context.getString(R.string.statistics_flight_out)});
        // Value labels are turned off on the bars so the stacked segments are not cluttered with
        // numbers.
        flightSet.setDrawValues(false);

        LineDataSet actualSet = lineSet(actual, context.getString(R.string.statistics_actual_occupancy),
                context.getResources().getColor(R.color.bg_fe7373));
        LineDataSet planSet = lineSet(plan, context.getString(R.string.statistics_plan_occupancy),
                context.getResources().getColor(R.color.bg_ec8b2c));
        // Dashes 10 long with gaps of 6 and no phase offset, so the planned line can be told apart
        // from the solid actual line.
        planSet.enableDashedLine(10f, 6f, 0f);

        // CombinedData holds the bar set and both line sets, so the one chart draws all three over
        // the same x indices.
        CombinedData data = new CombinedData();
        data.setData(new BarData(flightSet));
        data.setData(new LineData(actualSet, planSet));

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps axis labels on whole indices, so zooming in does not produce
        // fractional hour positions.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates, so 2.0 becomes index 2. Values outside the list, which the
                // axis can ask for at its edges, get an empty label.
                int index = (int) value;
                if (index < 0 || index >= hours.size()) {
                    // For a valid index, the hour's time in seconds is multiplied by 1000L to get
                    // milliseconds in long arithmetic. An int-only product of about 1,700,000,000
                    // seconds would go past 2,147,483,647.
                    return "";
                }
                // time 为秒
                return DateUtils.formatMillis("HH:00", hours.get(index).getTime() * 1000L);
            }
        });
        // Only the left axis is shown, and it serves the bars and the lines alike.
        chart.getAxisRight().setEnabled(false);
        chart.getDescription().setEnabled(false);
        // A new marker is built for each bind from this item, so tapping an hour shows details
        // from the current data and not from an item the holder showed before.
        PositionOccupiedMarkerView marker = new PositionOccupiedMarkerView(context, item);
        // Links the marker to the chart so it can position itself inside the chart's bounds.
        marker.setChartView(chart);
        chart.setMarker(marker);
        chart.setData(data);
        // Redraws the chart right away with the new data.
        chart.invalidate();
    }

    /**
     * Shared styling for both occupancy lines: one color for the line and its points, small points
     * of radius 2, and no value labels. Callers set anything extra, such as the dash on the
     * planned line.
     */
    private static LineDataSet lineSet(List<Entry> entries, String label, int color) {
        LineDataSet set = new LineDataSet(entries, label);
        set.setColor(color);
        set.setCircleColor(color);
        set.setCircleRadius(2f);
        set.setDrawValues(false);
        return set;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder gets its own grid adapter, so cards never share a list of stand items.
         */
        final MultiTypeAdapter gridAdapter = new MultiTypeAdapter();
        final CombinedChart chart;

        ViewHolder(View itemView) {
            super(itemView);
            // The adapter only knows ModelResourceUseParkingOccupiedItem, so the occupied list
            // passed in onBind must hold that type.
            gridAdapter.register(ModelResourceUseParkingOccupiedItem.class, new ResourceUsePositionOccupiedItemViewBinder());
            RecyclerView gridView = itemView.findViewById(R.id.rv_occupied);
            gridView.setLayoutManager(new GridLayoutManager(itemView.getContext(), GRID_COLUMNS));
            // Nested scrolling is off so the inner grid does not scroll on its own inside the
            // outer list and moves with the card instead.
            gridView.setNestedScrollingEnabled(false);
            gridView.setAdapter(gridAdapter);
            chart = itemView.findViewById(R.id.chart_parking_hours);
        }
    }
}
