/*
 * Draws one or more coloured rate lines and keeps the visible window near a "current" x position.
 * The constructor fixes the look: no description, legend or zooming, dragging allowed, and a left
 * y axis starting at 0. addLineData appends a data set per line, limits how many points fit on
 * screen and scrolls through moveToCurrent. setCurrentXValue and clear share currentXValue and the
 * x-axis limit line, so a current position set before any line is added is used by the first add
 * to scroll.
 */
package com.zenverio.android.framework.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.zenverio.goms.kmg.module.statistics.view.BaseLineChart;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 正常率折线图：每条线一种颜色，可在“当前”位置画一条竖线并把视图移到它附近。
 * 点多时只显示一段，可左右拖动。
 */
public class RateLineChart extends BaseLineChart {
    /** 一屏最多显示的点数。 */
    private static final float VISIBLE_POINTS = 7f;
    /** 标签较长（如按周的“3.28 - 4.3”）时一屏显示的点数。 */
    private static final float VISIBLE_POINTS_WIDE = 4f;

    /**
     * Read once from resources and reused each time setCurrentXValue draws the vertical line.
     */
    private final int limitLineColor;
    /** 当前位置的 x 值，负数表示没有。 */
    private float currentXValue = -1f;

    public RateLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        int textColor = ContextCompat.getColor(context, R.color.chart_line_text);
        int lineColor = ContextCompat.getColor(context, R.color.chart_line_color);
        limitLineColor = ContextCompat.getColor(context, R.color.chart_limit_line);

        getDescription().setEnabled(false);
        getLegend().setEnabled(false);
        setScaleEnabled(false);
        setDragEnabled(true);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(textColor);
        xAxis.setAxisLineColor(lineColor);
        // A step of at least 1 keeps x labels on whole points, so no label falls between two
        // entries.
        xAxis.setGranularity(1f);

        YAxis left = getAxisLeft();
        left.setTextColor(textColor);
        left.setAxisLineColor(lineColor);
        left.setGridColor(lineColor);
        left.setAxisMinimum(0f);
        getAxisRight().setEnabled(false);

        setNoDataTextColor(ContextCompat.getColor(context, R.color.gray_9f9f9f));
        // Shown until the first line is added; clear swaps it for the no-data text, so an emptied
        // chart reads differently from one still loading.
        setNoDataText(context.getString(R.string.loading_3));
    }

    /**
     * 设置点击时显示的提示框；MarkerView 同时关联到本图表，以便提示框不超出图表边界。
     */
    @Override
    public void setMarkerView(IMarker marker) {
        if (marker instanceof MarkerView) {
            ((MarkerView) marker).setChartView(this);
        }
        super.setMarkerView(marker);
    }

    /**
     * 清空数据、竖线和当前位置，之后显示“暂无数据”。
     */
    @Override
    public void clear() {
        // Set before super.clear so the redraw that follows shows the no-data text.
        setNoDataText(getContext().getString(R.string.no_data));
        currentXValue = -1f;
        getXAxis().removeAllLimitLines();
        super.clear();
    }

    /**
     * 标记当前位置：在 xValue 处画一条竖线（之前的竖线先去掉），添加数据后视图会移到它附近。
     * 负数只去掉竖线。
     */
    public void setCurrentXValue(float xValue) {
        currentXValue = xValue;
        XAxis xAxis = getXAxis();
        // Removes every limit line on the x axis, not only an earlier marker, so at most one
        // vertical line is drawn.
        xAxis.removeAllLimitLines();
        if (xValue >= 0) {
            LimitLine limitLine = new LimitLine(xValue);
            limitLine.setLineColor(limitLineColor);
            limitLine.setLineWidth(0.5f);
            xAxis.addLimitLine(limitLine);
        }
        // With no data there is nothing to scroll, and the next addLineData scrolls to the stored
        // value. This path always uses the narrow count, even for lines added with wideLabels.
        if (getData() != null) {
            moveToCurrent(VISIBLE_POINTS);
        }
    }

    /** 添加一条颜色为 color 的折线，已有的线保留。 */
    public void addLine(List<Entry> values, @ColorInt int color) {
        addLineData(values, color, false);
    }

    /**
     * 添加一条颜色为 color 的折线，已有的线保留。wideLabels 为 true 时 x 轴标签较长，
     * 一屏少显示几个点，标签不会挤在一起。空列表不添加。
     */
    public void addLineData(List<Entry> values, @ColorInt int color, boolean wideLabels) {
        if (values == null || values.isEmpty()) {
            return;
        }
        // Copied, so later changes to the caller's list do not alter the drawn line; the empty
        // label is never seen because the legend is off.
        LineDataSet dataSet = new LineDataSet(new ArrayList<>(values), "");
        dataSet.setColor(color);
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(true);
        dataSet.setCircleColor(color);
        dataSet.setCircleRadius(2f);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawValues(false);
        dataSet.setHighlightEnabled(true);
        dataSet.setMode(LineDataSet.Mode.LINEAR);

        LineData data = getData();
        if (data == null) {
            List<ILineDataSet> sets = new ArrayList<>();
            sets.add(dataSet);
            setData(new LineData(sets));
        } else {
            data.addDataSet(dataSet);
            data.notifyDataChanged();
            notifyDataSetChanged();
        }

        // The last added line's flag sets this for the whole chart. With 7 points the window spans
        // 6 x units, for example indices 0 to 6; with wide labels 4 points span 3 units.
        float visible = wideLabels ? VISIBLE_POINTS_WIDE : VISIBLE_POINTS;
        getXAxis().setLabelCount((int) visible);
        setVisibleXRangeMaximum(visible - 1);
        moveToCurrent(visible);
        invalidate();
    }

    /** 把视图移到当前位置，使它大致居中；没有当前位置时停在最左边。 */
    private void moveToCurrent(float visible) {
        // Places the current point about half a window from the left edge: for visible 7 and
        // current 10, x = 10 - 3 = 7, so 7 to 13 is shown with 10 in the middle. For current 1 the
        // result would be -2, which is clamped to 0.
        float x = currentXValue >= 0 ? currentXValue - (int) (visible / 2) : 0f;
        moveViewToAnimated(Math.max(0f, x), 0f, YAxis.AxisDependency.LEFT, 500L);
    }
}
