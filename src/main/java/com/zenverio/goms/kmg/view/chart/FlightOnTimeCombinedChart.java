/*
 * Combines a stacked bar series of flight counts per period with on-time-rate lines, both indexed
 * by position in the airport's statistic list. bindAirport is the entry point: it styles the axes,
 * installs an X formatter that labels each index by its date, builds line and bar data from the
 * same list, then pads the X range and limits the visible window. createLineData splits points by
 * comparing each date with the current time, so past points use the actual rate and future points
 * use the estimated rate in a dashed line. Rates are plotted against the left axis as percentages
 * and bars against the right axis.
 */
package com.zenverio.goms.kmg.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.model.json.ModelDAFlightOnTimeAirport;
import com.zenverio.goms.kmg.model.json.ModelDAFlightOnTimeAirportChart;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.kmg.view.ChartMarkerView;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlightOnTimeCombinedChart extends CombinedChart {

    public FlightOnTimeCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNoDataText(context);
    }

    /**
     * Returns null when the list is empty, since no data set is created then.
     */
    private LineData createLineData(List<ModelDAFlightOnTimeAirportChart> dataList, String format) {
        int count = dataList.size();

        ArrayList<Entry> reachedEntries = new ArrayList<>();
        ArrayList<Entry> unreachedEntries = new ArrayList<>();
        List<Integer> reachedCircleColors = new ArrayList<>();
        List<Integer> unreachedCircleColors = new ArrayList<>();
        // Both the current time and each model date go through DateUtils with the same format
        // string, so the three-way comparison below is made on values derived the same way.
        long currentTime = DateUtils.normalizeTimestamp(format, System.currentTimeMillis());
        for (int i = 0; i < count; i++) {
            ModelDAFlightOnTimeAirportChart model = dataList.get(i);
            long modelTime = DateUtils.parseDateOrZero(format, model.getDate());

            if (modelTime < currentTime) {
                // Rates are fractions scaled to percent and truncated for the colour lookup; for
                // example, 0.876 becomes 87.6, plotted with the colour for score 87.
                float onTimeRate = (float) (model.getRate() * 100.0);
                int circleColor = UiUtils.getScoreColor((int) onTimeRate);
                reachedCircleColors.add(circleColor);
                reachedEntries.add(new Entry(i, onTimeRate));

            } else if (modelTime > currentTime) {
                float estimateRate = (float) (model.getEstimate_rate() * 100.0);
                int circleColor = UiUtils.getScoreColor((int) estimateRate);
                unreachedCircleColors.add(circleColor);
                unreachedEntries.add(new Entry(i, estimateRate));

            } else {
                // A point at exactly the current time goes into both series, so the solid actual
                // line and the dashed estimate line share that point and join there.
                float onTimeRate = (float) (model.getRate() * 100.0);
                float estimateRate = (float) (model.getEstimate_rate() * 100.0);
                reachedCircleColors.add(UiUtils.getScoreColor((int) onTimeRate));
                unreachedCircleColors.add(UiUtils.getScoreColor((int) estimateRate));
                reachedEntries.add(new Entry(i, onTimeRate));
                unreachedEntries.add(new Entry(i, estimateRate));
            }
        }

        LineData d = null;

        if (reachedEntries.size() > 0) {
            d = new LineData();
            LineDataSet reachedSet = new LineDataSet(reachedEntries, "");
            styleLineSet(reachedSet, reachedCircleColors, false);
            d.addDataSet(reachedSet);
        }

        if (unreachedEntries.size() > 0) {
            if (d == null) d = new LineData();
            LineDataSet unreachedSet = new LineDataSet(unreachedEntries, "");
            styleLineSet(unreachedSet, unreachedCircleColors, true);
            d.addDataSet(unreachedSet);
        }

        return d;
    }

    /**
     * Both series share line colour, width and circle style. Only the circle colours and, for the
     * estimate series, the dash pattern differ. Circle colours are given per point in entry order.
     */
    private void styleLineSet(LineDataSet set, List<Integer> circleColors, boolean dashed) {
        set.setColor(getResources().getColor(R.color.bg_28a4f3));
        set.setLineWidth(1.5f);
        set.setCircleRadius(4f);
        set.setCircleColors(circleColors);
        set.setCircleColorHole(getResources().getColor(R.color.white));
        set.setDrawValues(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        if (dashed) {
            set.enableDashedLine(10f, 5f, 0);
        }
    }

    private BarData createBarData(List<ModelDAFlightOnTimeAirportChart> dataList) {
        int size = dataList.size();
        String[] labels = new String[size];

        // fill data
        ArrayList<BarEntry> entries1 = new ArrayList<>();
        for (int index = 0; index < size; ++index) {
            labels[index] = "";

            ModelDAFlightOnTimeAirportChart stack = dataList.get(index);
            // Each bar stacks six values in a fixed order: actual, scheduled, 1-2h delay, 2-4h
            // delay, over 4h delay and cancelled. This order matches the colour array below
            // position by position.
            entries1.add(new BarEntry(index, new float[]{
                    stack.getAct(),
                    stack.getSch(),
                    stack.getOne_two_hour(),
                    stack.getTwo_four_hour(),
                    stack.getFour_hour(),
                    stack.getCancel()
            }));
        }

        int[] chartColors = {
                getResources().getColor(R.color.bg_48cdc5),  // 实际
                getResources().getColor(R.color.bg_a3e6e2),  // 计划
                getResources().getColor(R.color.bg_fed67b),  // 1-2h延误
                getResources().getColor(R.color.bg_f89679),  // 2-4h延误
                getResources().getColor(R.color.bg_fc744c),  // 大于4h
                getResources().getColor(R.color.bg_ed2f41)   // 取消
        };

        // create stacked data set
        BarDataSet set1 = new BarDataSet(entries1, "");
        // Bars are tied to the right axis so their counts get a scale separate from the left-axis
        // percentages of the lines.
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set1.setColors(chartColors);
        set1.setStackLabels(new String[]{"", "", "", "", "", ""});
        set1.setHighlightEnabled(false);
        set1.setValueTextColor(Color.WHITE);
        set1.setDrawValues(false);

        return new BarData(set1);
    }

    private void setNoDataText(Context context) {
        setNoDataText(context.getString(R.string.loading_2));
    }

    // 机场指定后
    public void bindAirport(Context context, ModelDAFlightOnTimeAirport model, String format) {
        Description d = getDescription();
        d.setEnabled(false);

        setDrawGridBackground(false);
        setDrawBarShadow(false);
        getLegend().setEnabled(false);

        // Bars are listed first so the rate lines are drawn over them.
        setDrawOrder(new DrawOrder[]{
                DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.CANDLE, DrawOrder.LINE, DrawOrder.SCATTER
        });

        int axisTextColor = getContext().getResources().getColor(R.color.bg_8f8f8f);
        // Y Left
        YAxis leftAxis = getAxisLeft();

        // 虚线区分
        leftAxis.setDrawGridLines(true);
        leftAxis.enableGridDashedLine(10f, 5f, 0f);
        leftAxis.setGridColor(getContext().getResources().getColor(R.color.line_e3e4e8));
        // Clears limit lines from the left axis before it is restyled for this airport.
        leftAxis.removeAllLimitLines();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(axisTextColor);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return StringUtil.formatValue(value) + "%";
            }
        });

        // Y Right
        YAxis rightAxis = getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setTextColor(axisTextColor);

        // X Bottom
        final XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(axisTextColor);

        // x轴线
        xAxis.setDrawAxisLine(true);

        final List<ModelDAFlightOnTimeAirportChart> statistics = model.getStatistic_data_list();
        // The current date is formatted with the same pattern as the model dates so the formatter
        // can find today's entry by string comparison.
        final String now = new SimpleDateFormat(format).format(new Date());

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                // Indices past the end of the list get an empty label rather than throwing.
                if (index >= statistics.size() || statistics.size() == 0) {
                    return "";
                } else {
                    ModelDAFlightOnTimeAirportChart item = statistics.get(index);
                    // The entry whose date string equals today's, ignoring case, is labelled with
                    // the "now" text and marked with a limit line at its index.
                    if (now.equalsIgnoreCase(item.getDate())) {
                        xAxis.addLimitLine(GOMSLineChart.createLimitLine(index));
                        return context.getString(R.string.now);
                    } else {
                        return UiUtils.formatDuration(format, item.getDate());
                    }
                }
            }
        });

        CombinedData data = new CombinedData();
        // Line and bar data come from the same list, so X index i in both refers to the same
        // statistic entry.
        data.setData(createLineData(model.getStatistic_data_list(), format));
        data.setData(createBarData(model.getStatistic_data_list()));

        setData(data);
        setMarker(new ChartMarkerView(context, R.layout.pop_view_weather_chart, 0));
        // Half a unit of padding on each side keeps the first and last bars, which are centred on
        // whole indices, from being cut in half at the chart edges.
        xAxis.setAxisMinimum(data.getXMin() - 0.5f);
        xAxis.setAxisMaximum(data.getXMax() + 0.5f);
        // At most 15 indices are shown at once, and longer lists are reached by scrolling.
        setVisibleXRangeMaximum(15f);

        invalidate();
    }

}
