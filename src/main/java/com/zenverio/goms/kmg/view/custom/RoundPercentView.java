/*
 * Draws a percentage ring with a fixed max of 100, a coloured arc, small separator "tail" marks,
 * an optional description, and the percent text. setProgress clamps negative values to 0 for
 * drawing but keeps the raw value, so a negative input shows "--". Progress above 100 recolours
 * the ring and arc and sweeps only the excess. onMeasure forces a square when either side is not
 * exact.
 */
package com.zenverio.goms.kmg.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.pvg.R;

public final class RoundPercentView extends View {
    private Paint paint;

    /**
     * 进度条的颜色
     */
    private int trackColor;

    /**
     * 进度条的粗细
     */
    private float strokeWidth;

    /**
     * 进度条值
     */
    private float progress;
    /**
     * This keeps the value exactly as given; only its sign is used, to choose between the number
     * and "--".
     */
    private float rawProgress;

    /**
     * 进度条数值颜色
     */
    private int percentTextColor;

    /**
     * 进度条数值大小
     */
    private int percentTextSize;

    private String description;

    private int descriptionColor;
    private int descriptionSize;
    /**
     * 超出进度条时进度条的背景色
     */
    private int overProgressColor;

    /**
     * 进度条的背景色
     */
    private int progressColor;

    /**
     * 最大刻度尺值
     */
    private final int max = 100;

    private int tailColor;

    public RoundPercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundPercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        // An empty default means the description is skipped unless the attribute is set.
        description = "";
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.RoundPercentView);
        trackColor = typeArray.getColor(R.styleable.RoundPercentView_rpvTrackColor, Color.GRAY);
        strokeWidth = typeArray.getDimensionPixelSize(R.styleable.RoundPercentView_rpvStrokeWidth, DensityUtil.dp2px(context, 4));
        progressColor = typeArray.getColor(R.styleable.RoundPercentView_rpvProgressColor, Color.GREEN);
        overProgressColor = typeArray.getColor(R.styleable.RoundPercentView_rpvOverProgressColor, Color.BLACK);
        percentTextColor = typeArray.getColor(R.styleable.RoundPercentView_rpvPercentTextColor, Color.GRAY);
        percentTextSize = typeArray.getDimensionPixelSize(R.styleable.RoundPercentView_rpvPercentTextSize, DensityUtil.sp2px(context, 15f));
        if (typeArray.hasValue(R.styleable.RoundPercentView_rpvDescription)) {
            description = typeArray.getString(R.styleable.RoundPercentView_rpvDescription);
        }
        descriptionColor = typeArray.getColor(R.styleable.RoundPercentView_rpvDescriptionColor, Color.GRAY);
        descriptionSize = typeArray.getDimensionPixelSize(R.styleable.RoundPercentView_rpvDescriptionSize, DensityUtil.sp2px(context, 12f));
        tailColor = typeArray.getColor(R.styleable.RoundPercentView_rpvTailColor, Color.WHITE);
        typeArray.recycle();
    }

    /**
     * Negative input draws as 0 but is kept in rawProgress. This setter does not invalidate, and
     * returning this allows chained setters.
     */
    public final RoundPercentView setProgress(float progress) {
        this.rawProgress = progress;
        this.progress = progress > 0 ? progress : 0;
        return this;
    }

    public final RoundPercentView setProgressColor(int color) {
        progressColor = color;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Padding narrows the ring, and the horizontal centre is reused as y. Example: width 200
        // with 10 padding on each side gives viewWidth 180 and centre 100, and the radius is (180
        // - strokeWidth) / 2.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        //圆心x坐标
        int center = viewWidth / 2 + getPaddingLeft();
        float radius = (viewWidth - strokeWidth) / 2;    // 半径
        // Once past max, the background ring takes progressColor to show a full first lap.
        int currentProgressColor = progress > max ? progressColor : trackColor;//已完成进度的颜色
        paint.setColor(currentProgressColor);                       //设置画笔的颜色为目标百分比的颜色
        paint.setStyle(Paint.Style.STROKE);                         //设置空心
        paint.setStrokeWidth(strokeWidth);                          //设置画笔的宽度
        paint.setAntiAlias(true);
        if (canvas != null) {
            canvas.drawCircle(center, center, radius, paint);
        }

        float currentProgress = progress;
        // Only one lap is removed. Example: 150 becomes 50, which sweeps 180 degrees.
        if (currentProgress > max) {
            currentProgress -= max;
        }
        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius);  //用于定义的圆弧的形状和大小的界限
        float angle = 360 * currentProgress / max;

        // The tail width is half a dp in pixels, used as degrees of arc. Near the end it shrinks.
        // With a tail of 2, progress 96 leaves 4, which is not more than 5, but 4 is more than 3,
        // so the tail becomes 1. Progress 98 leaves 2, so the tail becomes 0. Above max the
        // remainder is negative, so no tail is drawn.
        float mTailWidth = DensityUtil.dp2px(getContext(), 1 / 2f);
        if (!(max - progress > mTailWidth * 2 + 1)) {
            if (max - progress > 2 * 1.0f + 1) {
                mTailWidth = 1.0f;
            } else {
                mTailWidth = 0f;
            }

        }
        // The tails are drawn only after 3 percent. One sits just before the top, and one starts 1
        // degree past the arc's end. The progress arc is drawn afterwards, so it covers any
        // overlap.
        if (mTailWidth > 0 && currentProgress > 3) {
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(tailColor);
            paint.setStyle(Paint.Style.STROKE);
            if (canvas != null) {
                canvas.drawArc(oval, -90 + 360 - mTailWidth, mTailWidth, false, paint);
            }
            if (canvas != null) {
                canvas.drawArc(oval, -90 + angle + 1, mTailWidth, false, paint);
            }
        }

        /**
         * 画出进度条
         */
        // 设置进度画笔宽度
        paint.setStrokeWidth(strokeWidth);
        //超出最大进度，进度条背景色为黑，否则为progress颜色
        int arcColorCopy = progress > max ? overProgressColor : progressColor;
        paint.setColor(arcColorCopy);
        paint.setStyle(Paint.Style.STROKE);
        if (canvas != null) {
            canvas.drawArc(oval, -90, angle, false, paint);
        }
        // This 5dp gap separates the description, above centre, from the percent text below it.
        int textSizeSpace = DensityUtil.dp2px(getContext(), 5);
        if (!TextUtils.isEmpty(description)) {
            //设置画笔空心，宽0
            paint.setStrokeWidth(0);
            paint.setColor(descriptionColor);                                                     //设置描述文字颜色
            paint.setTextSize(descriptionSize);
            float textWidth = paint.measureText(description);   //文字长度
            if (canvas != null) {
                canvas.drawText(description, center - textWidth / 2, center - textSizeSpace / 2, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        //设置画笔空心，宽0
        paint.setStrokeWidth(0);
        paint.setColor(percentTextColor);                                                     //设置百分比文字颜色
        paint.setTextSize(percentTextSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // progress is a float, so a value shows like "42.0%".
        String content = rawProgress >= 0 ? (progress + "%") : "--";
        float textWidth = paint.measureText(content);   //文字长度
        int y = center;
        // Without a description, the baseline is centre plus half the text size, so the number
        // sits about mid-ring. With a description, the baseline drops by a full text size plus
        // half the gap.
        if (TextUtils.isEmpty(description)) {
            textSizeSpace = percentTextSize;
        } else {
            y += percentTextSize;
        }
        if (canvas != null) {
            canvas.drawText(content, center - textWidth / 2, y + textSizeSpace / 2, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If neither side is exact, the view is a 170dp square. If one side is exact, that side is
        // used for both. If both are exact, super decides. Example: exact width 300 with wrap
        // height gives 300×300.
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // 未指定宽高的时候，直接设置170dp大小
        if ((wMode == MeasureSpec.AT_MOST || wMode == MeasureSpec.UNSPECIFIED)
                && (hMode == MeasureSpec.AT_MOST || hMode == MeasureSpec.UNSPECIFIED)) {
            int widthHeight = DensityUtil.dp2px(getContext(), 170);
            setMeasuredDimension(widthHeight, widthHeight);
        } else if (wMode == MeasureSpec.AT_MOST || wMode == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(h, h);
        } else if (hMode == MeasureSpec.AT_MOST || hMode == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(w, w);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
