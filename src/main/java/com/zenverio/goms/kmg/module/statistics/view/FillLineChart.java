/*
 * A line chart that draws smoothed series as filled areas, and can colour one series differently
 * before and after a split x value. The constructor fixes the axis, legend and empty-chart
 * styling. Each addSplitData call builds one or two filled data sets, which become the chart's
 * first data or are appended to the data already set. setCurrentXValue marks an x position with a
 * vertical limit line and scrolls the view towards it; clear empties the data, removes limit lines
 * and switches the empty-chart text.
 */
package com.zenverio.goms.kmg.module.statistics.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class FillLineChart extends BaseLineChart {
    /**
     * These colours are read from resources in the constructor. The setters below only replace the
     * fields, so axes already styled keep their colours, while limitLineColor is read again each
     * time setCurrentXValue adds a line.
     */
    private int textColor;
    private int lineColor;
    private int limitLineColor;
    /**
     * Stays null until setValueFormatter receives a non-null formatter.
     */
    private IAxisValueFormatter valueFormatter;


    public FillLineChart(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        textColor = ContextCompat.getColor(context, R.color.chart_line_text);
        lineColor = ContextCompat.getColor(context, R.color.chart_line_color);
        limitLineColor = ContextCompat.getColor(context, R.color.chart_limit_line);

        Description description = getDescription();
        description.setEnabled(false);
        setScaleEnabled(false);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(textColor);
        xAxis.setGranularity(1.0f);
        xAxis.setYOffset(13.0f);

        YAxis yAxisLeft = getAxisLeft();
        yAxisLeft.setAxisLineWidth(0.1f);
        yAxisLeft.setAxisLineColor(lineColor);
        yAxisLeft.setTextColor(textColor);
        yAxisLeft.setGranularity(1.0f);
        // The left axis starts at zero and steps in whole units; the right axis is switched off
        // below, so only one scale is shown.
        yAxisLeft.setAxisMinimum(0.0f);
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        YAxis axisRight = getAxisRight();
        axisRight.setEnabled(false);

        Legend legend = getLegend();
        legend.setFormSize(0.0f);
        legend.setYOffset(-3.0f);

        // Until data is set or clear is called, the empty chart shows the loading text in gray.
        setNoDataTextColor(getResources().getColor(R.color.gray_9f9f9f));
        setNoDataText(context.getString(R.string.loading_3));
    }

    /**
     * The set is drawn only as a filled area: no circles, no value labels and zero line width.
     * Line and fill share one colour, and alpha (0 to 255) applies to the fill.
     */
    private final LineDataSet createDataSet(List<? extends Entry> dataList, @ColorInt int color, int alpha) {
        LineDataSet lineDataSet = new LineDataSet((List)dataList, "");
        lineDataSet.setDrawFilled(true); // 填充曲线以下的部分
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(0f);
        lineDataSet.setColor(color);
        lineDataSet.setFillColor(color);
        lineDataSet.setFillAlpha(alpha);
        return lineDataSet;
    }


    /**
     * Collects every entry with x <= splitX into leftEntries. With more than one match, size is
     * the match count minus one, and the right set starts at that index of dataList, so both sets
     * share the boundary point and their fills meet. For example, with x = 0..4 and splitX = 2,
     * left holds x 0, 1, 2, size is 2, and right is x 2, 3, 4. With zero or one match, size stays
     * 0 and the whole list is drawn in the right style. An empty list adds nothing.
     */
    public final void addSplitData(List<? extends Entry> dataList, float splitX, @ColorInt int leftColor, @ColorInt int rightColor, int leftAlpha, int rightAlpha) {
        int size;

        if (dataList.isEmpty()) {
            return;
        }

        // 筛选出 x 不大于 splitX 的前面一段数据
        Iterable entries = (Iterable)dataList;
        Collection leftEntries = (Collection)(new ArrayList());
        Iterator iterator = entries.iterator();
        Object element;

        while(true) {
            boolean matches;
            do {
                if (!iterator.hasNext()) {
                    size = 0;
                    if (leftEntries.size() > 1) {
                        size = ((List)leftEntries).size() - 1;
                    }

                    // 如果可以区分，就分两段分别加入数据
                    if (size != 0) {
                        // If the chart has no data yet, the sets go into a new LineData; otherwise
                        // they are appended to the existing data set list.
                        if (getData() == null) {
                            setData(new LineData(createDataSet((List)leftEntries, leftColor, leftAlpha), createDataSet(dataList.subList(size, dataList.size()), rightColor, rightAlpha)));
                            return;
                        }

                        LineData lineData = getData();
                        List dataSets = lineData.getDataSets();
                        LineDataSet dataSet = createDataSet((List)leftEntries, leftColor, leftAlpha);
                        dataSets.add(dataSet);
                    } else {
                        // 否则整段数据按右侧样式加入
                        if (getData() == null) {
                            setData(new LineData(createDataSet(dataList, rightColor, rightAlpha)));
                            return;
                        }
                    }

                    LineData lineData = getData();
                    List dataSets = lineData.getDataSets();
                    LineDataSet dataSet = createDataSet(dataList.subList(size, dataList.size()), rightColor, rightAlpha);
                    dataSets.add(dataSet);
                    return;
                }

                element = iterator.next();
                if (((Entry)element).getX() <= splitX) {
                    matches = true;
                } else {
                    matches = false;
                }
            } while(!matches);

            leftEntries.add(element);
        }
    }

    public final void setCurrentXValue(float xValue) {
        // A negative x adds no limit line, but the view still scrolls.
        if (xValue >= 0) {
            LimitLine limitLine = new LimitLine(xValue);
            limitLine.setLineColor(limitLineColor);
            limitLine.setLineWidth(0f);
            getXAxis().addLimitLine(limitLine);
        }

        XAxis xAxis = getXAxis();
        int labelCount = xAxis.getLabelCount();
        // labelCount / 2 is integer division. With 6 labels and xValue 10, the view scrolls over
        // one second so that it starts at x 7.
        float x = xValue - labelCount / 2;
        moveViewToAnimated(x, 0f, null, 1000L);
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final int getLineColor() {
        return this.lineColor;
    }

    public final int getLimitLineColor() {
        return this.limitLineColor;
    }

    @Nullable
    public final IAxisValueFormatter getValueFormatter() {
        return this.valueFormatter;
    }


    @Override
    public void clear() {
        // The text is set before clearing so the emptied chart shows the no-data text instead of
        // the loading text. Limit lines are removed too, so marks from setCurrentXValue do not
        // remain.
        setNoDataText(getContext().getString(R.string.no_data));
        super.clear();
        getXAxis().removeAllLimitLines();
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public final void setLimitLineColor(int limitLineColor) {
        this.limitLineColor = limitLineColor;
    }

    public final void setValueFormatter(@Nullable IAxisValueFormatter valueFormatter) {
        // A null formatter is ignored, and the one already on the x axis stays.
        if (valueFormatter != null) {
            this.valueFormatter = valueFormatter;
            XAxis xAxis = getXAxis();
            xAxis.setValueFormatter(this.valueFormatter);
        }
    }
}
