/*
 * A ViewPager that catches IllegalArgumentException from its own touch interception and handling,
 * and treats that event as not taken.
 */
package com.zenverio.goms.kmg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放可缩放图片（PhotoView）的 ViewPager：缩放的多指手势会让 ViewPager 的拦截抛出
 * IllegalArgumentException（pointerIndex out of range），这里忽略它。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child view, so the pinch keeps working
            // instead of crashing.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event then counts as not handled by the pager.
            return false;
        }
    }
}
