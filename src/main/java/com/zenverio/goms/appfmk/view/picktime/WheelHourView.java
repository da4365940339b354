/*
 * A wheel picker whose reported value is the selected index shifted by minValue, so with minValue
 * 8 the fourth row (index 3) reads as hour 11.
 */
package com.zenverio.goms.appfmk.view.picktime;

import android.content.Context;
import android.util.AttributeSet;

import com.contrarywind.view.WheelView;

public class WheelHourView extends WheelView {


    private int minValue;

    public WheelHourView(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
    }

    public final int getCustomCurrentItem() {
        return this.getCurrentItem() + minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

}
