/*
 * Horizontal progress bar built from three stacked children: a full-width base track, a coloured
 * track whose width grows, and an indicator image. initViews reads the track height, track colour
 * and indicator drawable from XML attributes, and adds the children in that order so the indicator
 * is drawn on top. setProgress clamps the value to 0..100, recolours the track and indicator, and
 * moves the indicator to a spot proportional to the free width, either at once or animated. The
 * coloured track follows 5 px past the indicator's translation. The view must be laid out first,
 * since its widths are 0 before that.
 */
package com.zenverio.goms.kmg.view.custom;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.pvg.R;

public class FlightHorizontalProgressBar extends FrameLayout {
    private ImageView indicator;//滑块
    private View track;//已经播放的轨迹进度
    public FlightHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        //获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlightHorizontalProgressBar);
        //轨道高度
        int trackLength = (int) ta.getDimension(R.styleable.FlightHorizontalProgressBar_fhpbTrackHeight, DensityUtil.dpToPx(context, 1.5f));
        //轨道颜色
        int trackColor = ta.getColor(R.styleable.FlightHorizontalProgressBar_fhpbTrackColor, context.getResources().getColor(R.color.white));
        //滑块的图片id
        int indicatorDrawableId = ta.getResourceId(R.styleable.FlightHorizontalProgressBar_fhpbIndicator, R.mipmap.ic_launcher);
        //初始化轨道组件
        View defaultTrack = new View(context);
        defaultTrack.setBackgroundColor(trackColor);
        LayoutParams defaultTrackLp = new LayoutParams(LayoutParams.MATCH_PARENT, trackLength);
        addView(defaultTrack, defaultTrackLp);
        //初始化轨迹组件
        track = new View(context);
        LayoutParams trackLp = new LayoutParams(LayoutParams.WRAP_CONTENT, trackLength);
        addView(track, trackLp);
        //初始化滑块组件
        indicator = new ImageView(context);
        indicator.setImageResource(indicatorDrawableId);
        LayoutParams indicatorLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(indicator, indicatorLp);
        ta.recycle();

        //设置三个布局的对齐方式
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            LayoutParams lp = (LayoutParams) childView.getLayoutParams();
            lp.gravity = Gravity.CENTER_VERTICAL;
            childView.setLayoutParams(lp);
        }
    }

    public void setProgress(int progress, int color, boolean simulated) {
        // Out-of-range values are clamped, so 150 acts as 100 and −5 as 0.
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }

        track.setBackgroundColor(color);
        indicator.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        //计算移动距离
        final int tx = (progress * (getWidth() - indicator.getWidth())) / 100;

        final LayoutParams trackParams = (LayoutParams) track.getLayoutParams();
        if (progress > 0 && simulated) {//模拟移动，有动画
            // The indicator animates from its current translation to tx, an absolute position.
            ObjectAnimator translatePb = ObjectAnimator.ofFloat(indicator, "translationX", indicator.getTranslationX(), tx);
            // The duration scales with the target progress, not the distance moved: 50 gives 1000
            // ms and 100 gives 2000 ms.
            translatePb.setDuration((2000 * progress) / 100);
            translatePb.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The track width follows the animated translation plus 5, rounded; for
                    // example, 230.4 gives 235.
                    int animatedValue = 5 + Math.round((float) animation.getAnimatedValue());//与滑块icon保持平齐
                    try {
                        if (trackParams != null && track != null) {
                            trackParams.width = animatedValue;
                            track.setLayoutParams(trackParams);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            translatePb.start();
        } else {//直接移动，无动画
            // With progress 0 or no animation, the indicator jumps to tx and the track is set to
            // tx + 5 at once.
            if (trackParams != null) {
                trackParams.width = tx + 5;//与滑块icon保持平齐
                track.setLayoutParams(trackParams);
            }

            indicator.setTranslationX(tx);

            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
