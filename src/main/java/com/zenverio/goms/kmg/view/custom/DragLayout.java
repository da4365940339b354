/*
 * Lets the user drag this layout's first child within the padding. On release the child snaps to
 * the left or right edge, keeping the height it was dropped at. Touches reach ViewDragHelper only
 * when they land on the child or a drag or settle is still running, and computeScroll advances the
 * settle frame by frame. The released position is kept in capturedLeft and capturedTop and
 * reapplied in every onLayout, so a later layout pass does not move the child back. A child at
 * index 0 must exist before touches arrive.
 */
package com.zenverio.goms.kmg.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.customview.widget.ViewDragHelper;

public class DragLayout extends LinearLayout {
    /**
     * 使用dragHelper,就需要创建
     */
    private ViewDragHelper dragHelper;
    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Sensitivity 5 makes the helper's touch slop one fifth of the system value, so a drag
        // starts after a short move.
        dragHelper = ViewDragHelper.create(this, 5.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any child under the finger may be captured.
                return true; // 表示可以拖动.第一个参数表示哪个view拖动.第二个参数是多点触摸时的id.
            }

            /**
             * 建议在这里面设定边界
             */
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int paddingLeft = getPaddingLeft();
                int leftBound = getWidth() - child.getWidth() - getPaddingRight();
                // The child stays between paddingLeft and width − childWidth − paddingRight. If the
                // child is wider than that space, the upper bound wins.
                return Math.min(Math.max(left, paddingLeft), leftBound);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                int paddingTop = getPaddingTop();
                int bottomBound = getHeight() - child.getHeight() - getPaddingBottom();
                // Same clamp as the horizontal one, between paddingTop and height − childHeight −
                // paddingBottom.
                return Math.min(Math.max(top, paddingTop), bottomBound);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets the helper claim the drag from onInterceptTouchEvent; the
                // range is 0 when the child is as wide as the layout.
                return getMeasuredWidth() - child.getMeasuredWidth();//水平
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();//垂直
            }


            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                Log.d("TAG","State:"+state);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                float left = releasedChild.getLeft();
                capturedLeft = getPaddingLeft();//默认靠到左边
                // Snap rule example: a 1000 px layout and a 200 px child give a threshold of 400.
                // A child whose left is 450 settles at 800 − paddingRight; one at 300 settles at
                // paddingLeft.
                if (left >= (getMeasuredWidth() - releasedChild.getMeasuredWidth()) / 2){
                    /**
                     * getMeasureWidth():得到的是包含padding
                     */
                    capturedLeft = getMeasuredWidth() - releasedChild.getMeasuredWidth() - getPaddingRight();//超过一半就靠到右边
                }
                capturedTop = releasedChild.getTop();

                // Starts the settle animation; invalidate makes computeScroll run and carry it on.
                dragHelper.settleCapturedViewAt(capturedLeft, capturedTop);
                invalidate();
            }

        });
    }

    @Override
    public void computeScroll() {
        // Each frame moves the child one step toward its settle target and asks for the next
        // frame, until the helper reports it has finished.
        if (dragHelper.continueSettling(true))
            invalidate();
    }


    private boolean isTouchOnChild(float x,float y,View view){
        // Bounds are inclusive and in this layout's coordinates, the same space as the event's x
        // and y.
        return (x >= view.getLeft()) && (x <= view.getRight()) && (y >= view.getTop()) && (y <= view.getBottom());
    }

    /**
     * 来拦截事件
     * 是否拦截，让 ViewDragHelper 自己判断
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (isTouchOnChild(ev.getX(),ev.getY(),child) || dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {//如果点在child或helper不空闲(正在拖动)，交给helper判断
            return dragHelper.shouldInterceptTouchEvent(ev);
        }
        return false;
    }


    /**
     * -1 means no release yet, so the first layout keeps the child's natural LinearLayout
     * position.
     */
    private int capturedLeft = -1;
    private int capturedTop = -1;//记录上次释放时的位置
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View child = getChildAt(0);
        if (child != null){
            if (capturedLeft == -1)
                capturedLeft = child.getLeft();
            if (capturedTop == -1)
                capturedTop = child.getTop();

            // Overrides the LinearLayout placement with the stored position, so a later layout
            // pass leaves the child where it was dropped.
            child.layout(capturedLeft,capturedTop,capturedLeft + child.getWidth(),capturedTop + child.getHeight());
        }
        Log.d("TAG","onLayout");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View child = getChildAt(0);
        // Touches off the child while the helper is idle get the plain LinearLayout handling.
        if (!(isTouchOnChild(event.getX(),event.getY(),child) || dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE)) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view and its helper.
        return true;
    }
}
