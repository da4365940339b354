/*
 * A pull-to-refresh frame that, once disableWhenHorizontalMove(true) is called, decides per
 * gesture whether the finger moves sideways and, if so, routes events past the refresh handling.
 * The down position is recorded on ACTION_DOWN, the direction is settled once during ACTION_MOVE,
 * and both flags reset when a gesture starts or ends.
 */
package com.zenverio.goms.appfmk.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class PagerPtrLayout extends MyPtrFrameLayout {
    private float downX;

    private float downY;

    private boolean disableWhenHorizontal;

    private int touchSlop;

    private boolean intercepting;

    private boolean directionLocked;

    public PagerPtrLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerPtrLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void disableWhenHorizontalMove(boolean disable) {
        super.disableWhenHorizontalMove(disable);
        disableWhenHorizontal = disable;
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // touchSlop is set only here, and it is read only after this method has turned the mode
        // on.
        touchSlop = configuration.getScaledPagingTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!disableWhenHorizontal) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
            // ACTION_DOWN falls through, so a new gesture also clears both flags.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                intercepting = false;
                directionLocked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 超过翻页阈值后锁定滑动方向，水平滑动时绕过下拉刷新处理
                if (!directionLocked) {
                    // Until a direction locks, intercepting stays true, so early small moves take
                    // the bypass path. With a slop of 16 px, a move of dx 20, dy 5 locks
                    // horizontal, while dx 3, dy 20 locks vertical and hands events back to
                    // refresh handling; equal distances leave the direction undecided.
                    intercepting = true;
                    float currentY = ev.getY();
                    float currentX = ev.getX();
                    float moveXDistance = Math.abs(currentX - downX);
                    float moveYDistance = Math.abs(currentY - downY);
                    if (moveXDistance != moveYDistance) {
                        if ((moveXDistance > touchSlop) &&
                                moveXDistance > moveYDistance) {
                            intercepting = true;
                        } else if (moveYDistance > touchSlop) {
                            intercepting = false;
                        } else {
                            break;
                        }
                        directionLocked = true;
                    }
                }
                break;
        }
        if (intercepting) {
            return this.dispatchTouchEventSupper(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
