/*
 * Line chart that stops its ancestors from intercepting touches while a finger is down, so a
 * surrounding list or pager does not take over a drag.
 */
package com.zenverio.goms.kmg.module.statistics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

/**
 * 统计页折线图的基类。图表放在列表里且可横向滑动，手指按住图表时不让父布局拦截手势，
 * 抬起或取消后恢复。
 */
public class BaseLineChart extends LineChart {

    public BaseLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (getParent() != null) {
            // True while the gesture continues, false on UP or CANCEL, so ancestors may intercept
            // the next gesture again.
            getParent().requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
