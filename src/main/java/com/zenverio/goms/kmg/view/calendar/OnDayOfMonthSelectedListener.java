package com.zenverio.goms.kmg.view.calendar;

/**
 * 日历（DayPickerView）选中某一天。
 */
public interface OnDayOfMonthSelectedListener {

    /**
     * @param month 1 到 12
     */
    void onDayOfMonthSelected(int year, int month, int day);
}
