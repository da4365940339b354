// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves here.
package com.github.mikephil.charting.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * Holds the x and y phases (0..1) that renderers scale the data by while a chart animates in.
 */
public class ChartAnimator {

    private final AnimatorUpdateListener mListener;

    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;

    public ChartAnimator() {
        mListener = null;
    }

    public ChartAnimator(AnimatorUpdateListener listener) {
        mListener = listener;
    }

    public void animateX(int durationMillis) {
        start(ObjectAnimator.ofFloat(this, "phaseX", 0f, 1f), durationMillis, null);
    }

    public void animateY(int durationMillis) {
        start(ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f), durationMillis, null);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        start(ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f), durationMillis,
                Easing.getEasingFunctionFromOption(easing));
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "phaseX", 0f, 1f);
        animatorX.setDuration(durationMillisX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f);
        // The longer animation reports the updates, so the chart redraws until both are done.
        if (durationMillisX > durationMillisY) {
            start(animatorX, durationMillisX, null);
            animatorY.setDuration(durationMillisY);
            animatorY.start();
        } else {
            animatorX.start();
            start(animatorY, durationMillisY, null);
        }
    }

    private void start(ObjectAnimator animator, int durationMillis, TimeInterpolator interpolator) {
        animator.setDuration(durationMillis);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if (mListener != null) {
            animator.addUpdateListener(mListener);
        }
        animator.start();
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseY(float phase) {
        mPhaseY = phase;
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public void setPhaseX(float phase) {
        mPhaseX = phase;
    }
}
