// Stand-in for material-calendarview, which no registry serves here for AndroidX (1.4.3 is built on the old support library).
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

/**
 * What a decorator may change on one day's cell.
 */
public class DayViewFacade {

    private Drawable backgroundDrawable;

    DayViewFacade() {
    }

    /**
     * Drawn behind the day's number.
     */
    public void setBackgroundDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Cannot be null");
        }
        this.backgroundDrawable = drawable;
    }

    Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }
}
