package com.zenverio.goms.kmg.view.calendar;

/**
 * 日历（DayPickerView）选中某一天。
 */
public interface OnDayOfMonthSelectedListener {

    /**
     * @param month 0 到 11（同 Calendar.MONTH，调用方按此读取）
     */
    void onDayOfMonthSelected(int year, int month, int day);
}
