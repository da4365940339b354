/*
 * Extends radar drawing with two optional layers: a filled polygon behind the web lines, and a
 * dot, optionally haloed, on every data point. Each layer stays off until its colour setter runs,
 * which also sets the flag that drawWeb or drawDataSet reads. drawWeb paints the polygon before
 * the library draws the web lines, so the lines sit on top. drawDataSet lets the library draw the
 * set's shape first, then adds the dots over it. The dot radius stays 0 until setPointRadius is
 * called.
 */
package com.zenverio.goms.kmg.view.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.renderer.RadarChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class RadarHighlightRenderer extends RadarChartRenderer {

    /**
     * These flags start false; only the colour setters below turn them on, and nothing turns them
     * off.
     */
    private boolean webEnabled = false;
    private boolean pointsEnabled = false;

    private boolean highlightEnabled = false;
    private int webColor;
    private int pointColor;
    private int highlightColor;
    private float pointRadius;

    public RadarHighlightRenderer(RadarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Radius of the data dots; when the highlight is enabled, its halo is drawn 2 px larger.
     */
    public void setPointRadius(float radius){
        this.pointRadius = radius;
    }

    public void setWebColor(int color) {
        this.webColor = color;
        webEnabled = true;
    }

    public void setPointColor(int color) {
        this.pointColor = color;
        pointsEnabled = true;
    }

    public void setHighlightColor(int color) {
        this.highlightColor = color;
        highlightEnabled = true;
    }

    /**
     * 蜘蛛网外圈线的颜色（交给图表，super.drawWeb 按它画线）。
     */
    public void setWebLineColor(int color) {
        mChart.setWebColor(color);
    }

    /**
     * 蜘蛛网外圈线的宽度。
     */
    public void setWebLineWidth(float width) {
        mChart.setWebLineWidth(width);
    }

    /**
     * 蜘蛛网内部的底色：打开填充多边形，与 {@link #setWebColor(int)} 相同。
     */
    public void setWebBackgroundColor(int color) {
        // Shares the colour and flag with setWebColor, so whichever of the two is called last
        // decides the fill colour.
        setWebColor(color);
    }

    /**
     * 绘制蜘蛛网轨迹
     */
    private void drawWebPolygon(Canvas canvas){

        //蜘蛛网
        int lineVisibleMax = mChart.getYAxis().mEntryCount;
        Path path = new Path();
        //中心点
        final MPPointF center = mChart.getCenterOffsets();
        //顶点间夹角
        float sliceangle = mChart.getSliceAngle();
        //旋转角度
        final float rotationangle = mChart.getRotationAngle();
        //整个图形的放大倍数
        final float factor = mChart.getFactor();

        // One corner per entry index, stepping sliceangle degrees from the rotation angle. For
        // example, five entries with 72° slices give corners at 0°, 72° … 288° past the rotation.
        for (int i = 0; i < mChart.getData().getEntryCount(); i++) {

            MPPointF p = MPPointF.getInstance(0, 0);

            // Every corner sits at the outermost y-axis label value, measured from the chart
            // minimum and scaled by factor, so the fill covers the web out to its last ring. The
            // axis must hold at least one entry, or the index lineVisibleMax−1 is −1. Example:
            // labels 0..100, minimum 0 and factor 2 put the corners 200 px from the centre.
            Utils.getPosition(center, (mChart.getYAxis().mEntries[lineVisibleMax - 1] - mChart.getYChartMin()) * factor,
                    i * sliceangle + rotationangle, p);

            //第一个点作为起点
            if (i == 0) {
                // The first corner is both moved to and lined to; the fill closes the contour back
                // to it.
                path.moveTo(p.x, p.y);
            }

            //将后面的点围成一个封闭的环
            path.lineTo(p.x, p.y);

        }


        // A new Paint is made on each draw and fills in webColor.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(webColor);
        canvas.drawPath(path, paint);

    }

    /**
     * 绘制点
     */
    private void drawPoint(Canvas canvas,float px,float py){

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);

        // When enabled, the halo goes first so the smaller dot covers its middle. With pointRadius
        // 4, a 2 px ring of highlightColor stays visible around the dot.
        if (highlightEnabled) {
            p.setColor(highlightColor);
            canvas.drawCircle(
                    px,
                    py,
                    pointRadius + 2,
                    p
            );
        }

        p.setColor(pointColor);
        canvas.drawCircle(
                px,
                py,
                pointRadius,
                p
        );

    }



    private void drawDataPoints(Canvas canvas, IRadarDataSet dataSet) {

        //数据点先缓存
        List<MPPointF> pointFList = new ArrayList<>();

        // Positions use the same animation phases as the library's shape: phaseY scales distance
        // from the centre and phaseX the angle, so the dots follow the animated outline.
        for (int i = 0; i < dataSet.getEntryCount(); i++) {

            mRenderPaint.setColor(dataSet.getColor(i));

            RadarEntry e = dataSet.getEntryForIndex(i);

            MPPointF p = new MPPointF();

            Utils.getPosition(
                    mChart.getCenterOffsets(),
                    (e.getY() - mChart.getYChartMin()) * mChart.getFactor() * mAnimator.getPhaseY(),
                    mChart.getSliceAngle() * i * mAnimator.getPhaseX() +
                            mChart.getRotationAngle(),
                    p
            );

            // Points whose x came out NaN are left out.
            if (!Float.isNaN(p.x)) {
                pointFList.add(p);
            }

        }

        //画点
        for(MPPointF pointF : pointFList){
            // Dots are drawn only after every position is computed, all in pointColor whatever the
            // set's own colours.
            drawPoint(canvas,pointF.x, pointF.y);
        }

    }

    @Override
    protected void drawDataSet(Canvas c, IRadarDataSet dataSet, int highlightIndex) {
        // The library draws this set first, so the dots land on top of its fill and outline.
        super.drawDataSet(c, dataSet, highlightIndex);

        if(pointsEnabled){
            drawDataPoints(c, dataSet);
        }

    }


    @Override
    protected void drawWeb(Canvas c) {
        // The polygon goes down before super.drawWeb so the web lines are painted over the fill.
        if(webEnabled){
            drawWebPolygon(c);
        }

        super.drawWeb(c);
    }

}
