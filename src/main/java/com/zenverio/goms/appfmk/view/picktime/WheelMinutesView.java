/*
 * A wheel picker that maps the selected index to a minute as index times scale plus minValue; with
 * scale 5 and minValue 0, index 3 gives 15.
 */
package com.zenverio.goms.appfmk.view.picktime;

import android.content.Context;
import android.util.AttributeSet;

import com.contrarywind.view.WheelView;

public class WheelMinutesView extends WheelView {

    private int minValue;
    private int scale;//缩放

    public WheelMinutesView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * scale starts at 0, so before setScale is called this returns minValue for every row.
     */
    public final int getCustomCurrentItem() {
        return this.getCurrentItem() * scale + minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }
}
