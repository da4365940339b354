/*
 * Chart marker that moves to the left of the highlighted point when its default placement would
 * run past the chart's right edge.
 */
package com.zenverio.goms.kmg.module.statistics.view;

import android.content.Context;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * 统计图表的 Marker 基类：按 getOffset() 显示，右侧放不下（超出图表宽度）时改用
 * getOffsetRight()，显示到点的左边。
 */
public class MarkerBase extends MarkerView {

    public MarkerBase(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    /**
     * 显示在点左边时的偏移；默认 Marker 的右边缘贴着点，高度同 getOffset()。
     */
    public MPPointF getOffsetRight() {
        return new MPPointF(-getWidth(), getOffset().y);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = getOffset();
        Chart chart = getChartView();
        // Example: chart 1000 px wide, posX 900, offset.x -50, marker 200 px wide gives 900 - 50 +
        // 200 = 1050 > 1000, so the marker moves left. With no chart attached, the default offset
        // is kept.
        if (chart != null && posX + offset.x + getWidth() > chart.getWidth()) {
            return getOffsetRight();
        }
        return offset;
    }
}
