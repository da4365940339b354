package com.zenverio.goms.kmg.view.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.view.chart.renderer.LineCircleRenderer;
import com.zenverio.goms.pvg.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.renderer.LineChartRenderer;

/**
 * 天气折线图。数据点的画法由 {@link DotType} 决定：WIND 按每个点的风向画三角形。
 */
public class GOMSLineChart extends LineChart {

    /**
     * 数据点的画法
     */
    public enum DotType {
        /** 普通圆点 */
        CUSTOM,
        /** 风向三角形：每个 Entry 的 data 须为含 "orientation"、"desc" 的 Map */
        WIND
    }

    public GOMSLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 换上对应的点渲染器，下次绘制生效。
     */
    public void setDotType(DotType dotType) {
        if (dotType == DotType.WIND) {
            mRenderer = new LineCircleRenderer(this, mAnimator, mViewPortHandler);
        } else {
            mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
        }
        invalidate();
    }

    /**
     * 标出“现在”的竖线，画在 x 轴的 x 处。
     */
    public static LimitLine createLimitLine(float x) {
        LimitLine limitLine = new LimitLine(x);
        limitLine.setLineWidth(0.5f);
        limitLine.setLineColor(GOMSApplication.appContext.getResources().getColor(R.color.chart_limit_line));
        return limitLine;
    }
}
