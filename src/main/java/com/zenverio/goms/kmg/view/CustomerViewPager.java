package com.zenverio.goms.kmg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 节点滑块：用户滑到后一页记录、滑回前一页删除。Page changes made by the user are reported to
 * OnMyPageChangeListener; setCurrentItemWithoutListener moves without reporting. Swiping can be
 * turned off with setScrollEnable, and a long press is reported to OnMyLongClickListener.
 */
public class CustomerViewPager extends ViewPager {
    private boolean scrollEnable = true;
    /** false while the page is set from code */
    private boolean notifyEnabled = true;
    private int lastPage;
    private OnMyPageChangeListener pageChangeListener;
    private OnMyLongClickListener longClickListener;
    private final GestureDetector gestureDetector;

    public CustomerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int previous = lastPage;
                lastPage = position;
                OnMyPageChangeListener listener = pageChangeListener;
                if (!notifyEnabled || listener == null) {
                    return;
                }
                listener.onPageSelected(position);
                if (position > previous) {
                    listener.onRecordSlide(position);
                } else if (position < previous) {
                    listener.onDeleteSlide(position);
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onMyLongClick();
                }
            }
        });
    }

    public boolean getScrollEnable() {
        return scrollEnable;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    /** Shows page item at once without telling the page listener. */
    public void setCurrentItemWithoutListener(int item) {
        notifyEnabled = false;
        try {
            setCurrentItem(item, false);
        } finally {
            notifyEnabled = true;
        }
        lastPage = getCurrentItem();
    }

    public void setOnMyPageChangeListener(OnMyPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnMyLongClickListener(OnMyLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (longClickListener != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onTouchEvent(ev);
    }

    /** User page changes; each caller overrides the ones it needs. */
    public interface OnMyPageChangeListener {
        /** the user moved to page position */
        default void onPageSelected(int position) {
        }

        /** the user moved forward to slidePage */
        default void onRecordSlide(int slidePage) {
        }

        /** the user moved back to slidePage */
        default void onDeleteSlide(int slidePage) {
        }
    }

    public interface OnMyLongClickListener {
        void onMyLongClick();
    }
}
