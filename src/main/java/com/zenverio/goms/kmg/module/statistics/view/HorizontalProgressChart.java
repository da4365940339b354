/*
 * Draws one horizontal bar with rounded ends, split into coloured segments. onMeasure fixes the
 * bar bounds: inset by startOffset (StringUtil.dpToPx of 10) on each side and barHeight (dpToPx of
 * 25) tall. onDraw clips to that rounded rectangle and paints the segments left to right, each
 * taking its ratio of the bar width minus the gap. Before the first measure mBounds is null, and
 * only the default View drawing runs.
 */
package com.zenverio.goms.kmg.module.statistics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenverio.goms.kmg.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/* 两端圆角水平矩形刻度样式 */
public class HorizontalProgressChart extends View {

    private RectF mBounds;
    private Paint mPaint;
    private float mCornerRadius;

    private float startOffset = 0;
    private int barHeight;
    /**
     * Gap in pixels cut from the right end of every segment, the last one included.
     */
    private int space = 0;
    private List<ProgressSegment> segments = new ArrayList<>();

    public HorizontalProgressChart(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initSizes();
    }

    public HorizontalProgressChart(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void initSizes() {
        startOffset = StringUtil.dpToPx(getContext(), 10);
        barHeight = StringUtil.dpToPx(getContext(), 25);
        mCornerRadius = StringUtil.dpToPx(getContext(), 5);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
    }

    private boolean isReady(){
        return segments!=null && mBounds!=null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isReady()){
            Path bgPath = new Path();
            bgPath.addRoundRect(mBounds, mCornerRadius, mCornerRadius, Path.Direction.CW);
            // Clipping to the rounded rectangle gives the outer segments their round ends, while
            // inner boundaries stay square.
            canvas.clipPath(bgPath);
            float left = 0;
            // An empty list gets one full-width segment in the default colour, added into the list
            // the caller passed in.
            if (segments.size()==0){
                ProgressSegment segment = new ProgressSegment();
                segment.ratio = 1;
                segments.add(segment);
            }
            for (int i=0; i< segments.size(); i++){
                mPaint.setColor(segments.get(i).color);
                // Example: bounds 300 px wide, two ratios of 0.5 and space 4. The first rect spans
                // 0 to 146, left becomes 150, and the second spans 150 to 296, all measured from
                // mBounds.left.
                float width = mBounds.width()* segments.get(i).ratio;
                RectF rectF = new RectF(mBounds.left+left,0,mBounds.left+left+width - space,barHeight);
                canvas.drawRect(rectF,mPaint);
                left= left + rectF.width() +space;
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float left = startOffset;
        int top = 0;
        float right = width - startOffset;
        int bottom = barHeight;
        mBounds = new RectF(left, top, right, bottom);

        setMeasuredDimension(width, bottom);
    }

    /**
     * The list is kept as given, and this setter does not itself trigger a redraw.
     */
    public void setEntityList(List<ProgressSegment> entityList){
        this.segments = entityList;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    /**
     * 图表段对象
     */
    public static class ProgressSegment{
        /**
         * ratio is the share of the bar width; ratios that add up to 1 fill the bar exactly.
         */
        public float weight = 1;
        public int color = 0xFF238DFB;
        public float ratio = 1;
    }
}
