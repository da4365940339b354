/*
 * ViewPager whose paging can be switched off. When scrolling is disabled, or when it sits on item
 * 0 with no child pages, both touch hooks return false, so it neither intercepts nor consumes the
 * gesture and the event goes to the surrounding views.
 */
package com.zenverio.goms.kmg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class InsideViewPager extends ViewPager {
    /**
     * Paging is allowed until setScrollEnable(false) is called.
     */
    private boolean scrollEnabled = true;

    public InsideViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // An empty pager refuses the gesture whatever the scroll flag says.
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }
        if (this.scrollEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }
        if (this.scrollEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }

    public final void setScrollEnable(boolean z) {
        this.scrollEnabled = z;
    }
}
