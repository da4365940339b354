/*
 * Keeps touch events to itself until its content is scrolled to an edge and the finger keeps
 * pushing past that edge; the parent may then intercept the rest of the gesture.
 * allowParentIntercept carries that choice across one gesture's events and is reset on up or
 * cancel.
 */
package com.zenverio.goms.kmg.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    private float touchDownX;
    private boolean allowParentIntercept = true;

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int scrollX = getScrollX();
            // The threshold is 10 px. Example: at scrollX 0, a touch down at x 200 that moves to
            // 215 gives 200−215 = −15 ≤ −10, so the parent gets the gesture. The right-edge case
            // needs the child's width within scrollX + width and a leftward move of at least 10
            // px.
            if ((scrollX == 0 && touchDownX - ev.getX() <= -10) //平移到最左侧向右滑动
                    || (getChildAt(0).getMeasuredWidth() <= scrollX + getWidth() && touchDownX - ev.getX() >= 10)) { //平移到最右侧向左滑动
                allowParentIntercept = false;
            }
        }
        //手指抬起和事件被拦截，把flag赋为true
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            allowParentIntercept = true;
        }
        if (allowParentIntercept) {
            //不允许父View拦截touch事件
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            //允许父View拦截touch事件
            getParent().requestDisallowInterceptTouchEvent(false);
            // The flag stays false until up or cancel, so every later move in this gesture also
            // returns here.
            return false;   //注意此处返回值
        }
        return super.onTouchEvent(ev);
    }
}
