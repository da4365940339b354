/*
 * Stops a ViewPager from paging by touch unless setScroll(true) was called. While disabled it
 * never intercepts, so children still get their touches. Any touch that reaches the pager itself
 * is consumed without moving pages.
 */
package com.zenverio.goms.kmg.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 类说明：禁止滑动的ViewPager
 */
public final class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Defaults to false, so a new pager does not swipe.
     */
    private boolean scrollEnabled;

    public final void setScroll(boolean b) {
        scrollEnabled = b;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning false leaves touches with the child views instead of starting a page drag.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            // Returning true consumes the event, so it is not passed back to parent views.
            return true;
        }
    }

}
