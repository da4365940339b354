// Stand-in for material-calendarview, which no registry serves here for AndroidX (1.4.3 is built on the old support library).
package com.prolificinteractive.materialcalendarview;

/**
 * Changes how chosen days look.
 */
public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
