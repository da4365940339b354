/*
 * Wraps both of ViewPager's touch entry points in a catch for IllegalArgumentException that
 * answers false. A pointer-index error caused by a chart's multi-finger gesture then drops that
 * one event instead of crashing the app.
 */
package com.zenverio.goms.kmg.module.statistics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放图表的 ViewPager：图表在页内拦下多指触摸后，ViewPager 处理剩下的事件时可能因找不到手指 id 抛出
 * IllegalArgumentException（pointerIndex out of range），这里吞掉该异常，不拦截也不处理这次事件。
 */
public class ChartBugViewPager extends ViewPager {

    public ChartBugViewPager(Context context) {
        super(context);
    }

    public ChartBugViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The chart keeps the gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reports this event as not consumed; later events still go through super as usual.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
