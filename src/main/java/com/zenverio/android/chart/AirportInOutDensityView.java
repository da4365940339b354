/*
 * Draws a fixed-height strip for a time window. It paints a background band with top and bottom
 * border lines, one vertical line for each density time, and tick marks with HH:mm labels below
 * the band. setData or setDataForLastThreeHours store times in seconds and invalidate the view.
 * onDraw then maps each time to x with one pixels-per-second factor from getPerX. Colors come from
 * XML attributes with resource defaults, and all sizes are converted to pixels once in init. The
 * single linePaint is reset to its own color and width by each drawing step.
 */
package com.zenverio.android.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenverio.android.ui.DateFormatUtils;
import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.pvg.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * 总进出港密度图表（起降密度图）
 */
public class AirportInOutDensityView extends View {
    private Context context;
    /**
     * 时间数组
     */
    private List<Long> timestamps;
    /**
     * 密度时间
     */
    private List<Long> densityTimes;
    /**
     * 起始时间，默认为0
     */
    private long startTime;
    /**
     * 结束时间，默认为0
     */
    private long endTime;

    /**
     * 文字画笔字体大小
     */
    private int textSize = 11;
    /**
     * 密度竖线宽度
     */
    private int densityLineWidth = 1;
    /**
     * 图表高度
     */
    private int chartHeight = 32;
    /**
     * 标尺线宽度
     */
    private int scaleStrokeWidth = 1;
    /**
     * 标尺刻度长度
     */
    private int tickLength = 6;
    /**
     * 背景边线宽度
     */
    private float bgLineWidth = 0.5f;

    private int bgColor;
    private int bgLineColor;
    private int scaleLineColor;
    private int densityLineColor;
    private int textColor;

    /**
     * 图表宽度，取屏幕宽度
     */
    private float chartWidth;

    /**
     * 文字画笔
     */
    private Paint textPaint;
    /**
     * 线画笔
     */
    private Paint linePaint;

    public AirportInOutDensityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AirportInOutDensityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The five colors are read and the TypedArray is recycled straight away, so nothing after
        // this point reads from it.
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.AirportInOutDensityView, defStyleAttr, 0);

        bgColor = ta.getColor(R.styleable.AirportInOutDensityView_bg_color, context.getResources().getColor(R.color.white_f8f8f8));
        bgLineColor = ta.getColor(R.styleable.AirportInOutDensityView_bg_line_color, context.getResources().getColor(R.color.gray_e9e9ed));
        scaleLineColor = ta.getColor(R.styleable.AirportInOutDensityView_scale_line_color, context.getResources().getColor(R.color.gray_9B9B9B));
        densityLineColor = ta.getColor(R.styleable.AirportInOutDensityView_density_line_color, context.getResources().getColor(R.color.blue_238dfb));
        textColor = ta.getColor(R.styleable.AirportInOutDensityView_text_color, context.getResources().getColor(R.color.gray_7b828d));

        ta.recycle();


        this.context = context;
        //图表宽度取屏幕宽度
        chartWidth = DensityUtil.getScreenWidth(context);

        // These fields hold dp or sp defaults until here and pixels afterwards, e.g. chartHeight
        // 32dp at density 3 becomes 96 px. Running this conversion a second time would scale them
        // again.
        densityLineWidth = DensityUtil.dp2px(context, densityLineWidth);
        chartHeight = DensityUtil.dp2px(context, chartHeight);
        scaleStrokeWidth = DensityUtil.dp2px(context, scaleStrokeWidth);
        tickLength = DensityUtil.dp2px(context, tickLength);
        bgLineWidth = DensityUtil.dp2px(context, bgLineWidth);
        textSize = DensityUtil.sp2px(context, textSize);

        // 初始化画笔，消除画笔锯齿
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        //设置画笔字体大小
        textPaint.setTextSize(textSize);
        // 初始化画笔，消除画笔锯齿
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
    }

    private void drawBackground(Canvas canvas) {
        // 绘制背景
        linePaint.setColor(bgColor);
        // The band is filled across the full chart width from y 0 to chartHeight. The border lines
        // then reuse linePaint with their own color and width.
        linePaint.setStrokeWidth(0);
        canvas.drawRect(0, 0, chartWidth, chartHeight, linePaint);

        // 绘制上下分割线
        linePaint.setColor(bgLineColor);
        linePaint.setStrokeWidth(bgLineWidth);
        canvas.drawLine(0, 0, chartWidth, 0, linePaint);
        canvas.drawLine(0, chartHeight, chartWidth, chartHeight, linePaint);
    }

    /**
     * 画时间刻度和文字
     */
    private void drawTimeLabels(Canvas canvas, double perX) {
        // A null or empty list draws nothing; onDraw has already made sure perX is positive.
        if (timestamps == null || timestamps.size() == 0) {
            return;
        }

        // 画笔文字的高度
        float textHeight = textPaint.descent() - textPaint.ascent();
        // 刻度线画笔
        linePaint.setColor(scaleLineColor);
        linePaint.setStrokeWidth(scaleStrokeWidth);

        //为每个时间画刻度和文字
        for (int i = 0; i < timestamps.size(); i++) {
            // x is the offset in seconds times pixels per second, e.g. 3600 s after start at 0.1
            // px/s gives x = 360.
            Long markTime = timestamps.get(i);
            // 获取该时间戳距离图表起始时间的秒数
            //时间戳（秒）
            float x = (float) ((markTime - startTime) * perX);
            String label = DateFormatUtils.format("HH:mm", markTime * 1000);
            //文字的宽度
            float textWidth = textPaint.measureText(label);

            //只显示在图表范围内的时间
            if (x < DensityUtil.dp2px(context, 1) || x > chartWidth - DensityUtil.dp2px(context, 1)) {
                // Ticks within 1dp of either edge are skipped together with their label. Each
                // remaining tick is drawn below the band, and its label is centered when half the
                // label width plus 0.5dp fits on both sides of x.
                continue;
            }

            // 画刻度，从图表底边向下tickLength
            canvas.drawLine(x, chartHeight, x, chartHeight + tickLength, linePaint);

            //离两边足够远时文字居中
            if (x >= DensityUtil.dp2px(context, 0.5f) + (textWidth / 2) && x <= chartWidth - (DensityUtil.dp2px(context, 0.5f) + (textWidth / 2))) {
                //其他区域居中
                textPaint.setTextAlign(Paint.Align.CENTER);

            } else if (i == 1) {
                //第二个刻度靠边时不画文字
                continue;
            } else {

                // This branch is reached only by labels that cannot be centered, excluding the
                // second tick. Near the left edge the label is left-aligned at 1dp, and near the
                // right edge it is right-aligned at chartWidth minus 1dp. For example, at density
                // 3 a 40 px label at x = 10 is below 1.5 + 20 = 21.5, so it starts at 3 px.
                if (x >= DensityUtil.dp2px(context, 1) && x < DensityUtil.dp2px(context, 0.5f) + (textWidth / 2)) {//偏移量0.5dp
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    //如果是左边的屏幕边缘，就重置x的左边缘x
                    x = DensityUtil.dp2px(context, 1);

                } else if (x <= chartWidth - DensityUtil.dp2px(context, 1) && x > chartWidth - (DensityUtil.dp2px(context, 0.5f) + (textWidth / 2))) {
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    //如果是右边的屏幕边缘，就重置x的右边缘x
                    x = chartWidth - DensityUtil.dp2px(context, 1);
                } else {
                    continue;
                }
            }

            // 绘制文字时间
            canvas.drawText(label, x, chartHeight + tickLength + textHeight, textPaint);
        }
    }

    /**
     * 画密度竖线
     *
     * @param canvas
     * @param perX
     */
    private void drawDensityLines(Canvas canvas, double perX) {
        if (densityTimes == null || densityTimes.size() == 0) {
            return;
        }

        linePaint.setColor(densityLineColor);
        linePaint.setStrokeWidth(densityLineWidth);

        for (int i = 0; i < densityTimes.size(); i++) {
            Long time = densityTimes.get(i);
            // 获取该时间戳距离图表起始时间的秒数，用double保持精度
            //时间戳（秒）
            float x = (float) ((double) (time - startTime) * perX);

            // Each density time becomes one vertical line from y 0 to chartHeight over the
            // background, using the same seconds-to-pixels mapping as the ticks.
            canvas.drawLine(x, 0, x, chartHeight, linePaint);
        }
    }

    /**
     * 获取图表上1秒占用的宽度
     *
     * @return 时间范围无效时返回-1
     */
    private double getPerX() {
        long allTime;
        // Returns -1 when either bound is 0 or the end is not after the start. For example, a
        // width of 1080 px over 10800 s gives 0.1 px per second.
        if (endTime != 0 && startTime != 0 && (allTime = endTime - startTime) > 0) {
            //距离的像素（即1秒的距离）
            double perx = chartWidth / allTime;
            //保留20位小数
            perx = new BigDecimal(perx).setScale(20, BigDecimal.ROUND_HALF_UP).doubleValue();
            return perx;
        }


        return -1;
    }

    /**
     * 设置数据，开始时间为结束时间前三小时
     */
    public void setDataForLastThreeHours(List<Long> timestamps, List<Long> densityTimes, long nowTime) {
        // Three hours is 10800 seconds, so every time here is in seconds, matching the labels that
        // multiply by 1000 before formatting.
        Long startTime = nowTime - 60 * 60 * 3;
        setData(timestamps, densityTimes, startTime, nowTime);
    }

    public void setData(List<Long> timestamps, List<Long> densityTimes, long startTime, long endTime) {
        // The lists are kept by reference, so later changes to them show up on the next redraw.
        this.timestamps = timestamps;
        this.densityTimes = densityTimes;
        this.startTime = startTime;
        this.endTime = endTime;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background is always drawn first, even when the time window is invalid and nothing
        // else follows.
        drawBackground(canvas);

        double perX = getPerX();
        if (perX <= 0) {
            return;
        }
        // Labels and density lines share one perX, so ticks and lines line up in time.
        drawTimeLabels(canvas, perX);
        drawDensityLines(canvas, perX);

    }


}
