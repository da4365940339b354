// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves here.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Renderer of a radar chart; subclasses override {@link #drawDataSet} and {@link #drawWeb}.
 */
public class RadarChartRenderer extends DataRenderer {

    protected RadarChart mChart;
    protected Paint mWebPaint;

    public RadarChartRenderer(RadarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
        mWebPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWebPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Draws one data set's shape; the stand-in draws nothing.
     */
    protected void drawDataSet(Canvas c, IRadarDataSet dataSet, int mostEntries) {
    }

    /**
     * Draws the web behind the data; the stand-in draws nothing.
     */
    protected void drawWeb(Canvas c) {
    }
}
