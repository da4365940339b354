package com.zenverio.goms.kmg.view.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.model.json.ModelDAIndexParkingPlace;
import com.zenverio.goms.kmg.model.json.ModelDAIndexParkingPlaceDetail;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;

import java.util.ArrayList;
import java.util.List;

/**
 * 当日机位使用走势：每个时刻一根柱子（实际使用数），x 轴标小时，当前小时画一条竖线。
 */
public class GOMSAnalysisCombinedChart extends CombinedChart {

    /** 一屏显示的柱子数 */
    private static final float VISIBLE_X_RANGE = 12f;

    public GOMSAnalysisCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        getDescription().setEnabled(false);
        getLegend().setEnabled(false);
        setDrawGridBackground(false);
        setScaleEnabled(false);
        setNoDataText(context.getString(R.string.loading_3));

        int axisTextColor = context.getResources().getColor(R.color.bg_8f8f8f);

        YAxis leftAxis = getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);
        leftAxis.enableGridDashedLine(10f, 5f, 0f);
        leftAxis.setGridColor(context.getResources().getColor(R.color.line_e3e4e8));
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(axisTextColor);
        getAxisRight().setEnabled(false);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(axisTextColor);
    }

    /**
     * 显示机位使用数；date 为秒。列表为空时清空并显示“暂无数据”。
     */
    public void setChartData(Context context, ModelDAIndexParkingPlace model) {
        final List<ModelDAIndexParkingPlaceDetail> list = model.getArray();
        XAxis xAxis = getXAxis();
        xAxis.removeAllLimitLines();
        if (list == null || list.isEmpty()) {
            setNoDataText(context.getString(R.string.no_data));
            clear();
            return;
        }

        ArrayList<BarEntry> entries = new ArrayList<>();
        String nowHour = DateUtils.formatMillis("yyyy-MM-dd HH", System.currentTimeMillis());
        int nowIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            ModelDAIndexParkingPlaceDetail item = list.get(i);
            entries.add(new BarEntry(i, item.getActual()));
            if (nowHour.equals(DateUtils.formatMillis("yyyy-MM-dd HH", item.getDate() * 1000L))) {
                nowIndex = i;
            }
        }

        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setColor(context.getResources().getColor(R.color.bg_title));
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawValues(false);

        xAxis.setValueFormatter((value, axis) -> {
            int index = (int) value;
            if (index < 0 || index >= list.size()) {
                return "";
            }
            return DateUtils.formatMillis("HH", list.get(index).getDate() * 1000L);
        });
        if (nowIndex >= 0) {
            xAxis.addLimitLine(GOMSLineChart.createLimitLine(nowIndex));
        }

        CombinedData data = new CombinedData();
        data.setData(new BarData(dataSet));
        // 两端各留半格，首尾柱子完整
        xAxis.setAxisMinimum(data.getXMin() - 0.5f);
        xAxis.setAxisMaximum(data.getXMax() + 0.5f);
        setData(data);
        setVisibleXRangeMaximum(VISIBLE_X_RANGE);
        if (nowIndex >= VISIBLE_X_RANGE / 2) {
            moveViewToAnimated(nowIndex - VISIBLE_X_RANGE / 2, 0f, YAxis.AxisDependency.LEFT, 500L);
        }
        invalidate();
    }
}
