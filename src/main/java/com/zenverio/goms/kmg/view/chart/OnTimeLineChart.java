package com.zenverio.goms.kmg.view.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

/**
 * 准点率折线图：左轴 0~100%，一屏最多 7 个点，其余横向滑动，新数据显示时滚到最后一个点。
 * x 轴标签由页面设置 valueFormatter。
 */
public class OnTimeLineChart extends LineChart {

    /** 一屏显示的 x 跨度 */
    private static final float VISIBLE_X_RANGE = 7f;

    public OnTimeLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        getDescription().setEnabled(false);
        getLegend().setEnabled(false);
        setDrawGridBackground(false);
        setScaleEnabled(false);
        setNoDataText(context.getString(R.string.no_data));

        int axisTextColor = context.getResources().getColor(R.color.bg_8f8f8f);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(axisTextColor);

        YAxis leftAxis = getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(100f);
        leftAxis.enableGridDashedLine(10f, 5f, 0f);
        leftAxis.setGridColor(context.getResources().getColor(R.color.line_e3e4e8));
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(axisTextColor);
        leftAxis.setValueFormatter((value, axis) -> StringUtil.formatValue(value) + "%");

        getAxisRight().setEnabled(false);
    }

    /**
     * 显示折线；null 时清空图表。x 轴两端各留半格，首尾的点不被裁掉。
     */
    public void setLineData(LineData lineData) {
        if (lineData == null) {
            clear();
            return;
        }
        float xMin = lineData.getXMin();
        float xMax = lineData.getXMax();
        getXAxis().setAxisMinimum(xMin - 0.5f);
        getXAxis().setAxisMaximum(xMax + 0.5f);
        setData(lineData);
        setVisibleXRangeMaximum(VISIBLE_X_RANGE);
        // 点多于一屏时，滚到最新的一段
        if (xMax - xMin + 1f > VISIBLE_X_RANGE) {
            moveViewToAnimated(xMax + 0.5f - VISIBLE_X_RANGE, 0f, YAxis.AxisDependency.LEFT, 500L);
        }
        invalidate();
    }
}
