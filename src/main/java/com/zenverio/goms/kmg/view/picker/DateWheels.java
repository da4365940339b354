/*
 * Builds one labelled row of up to four number wheels for year, month, day and hour, and keeps the
 * chosen moment in a single Calendar. Data flows both ways. setDate loads the Calendar, and
 * refresh pushes it into the wheels. Any wheel change runs readWheels to pull all four values
 * back, then refresh to reset the ranges, so the day wheel's maximum follows the chosen month.
 * setLevel only hides or shows cells, and getDate reads the Calendar and zeroes what the level
 * hides.
 */
package com.zenverio.goms.kmg.view.picker;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 一行日期滚轮：年、月、日、时，按粒度显示前几个。
 */
class DateWheels extends LinearLayout {

    /**
     * Levels are cell indexes: a level shows every cell up to and including that index, so the
     * year cell at index 0 is always shown.
     */
    static final int LEVEL_MONTH = 1;
    static final int LEVEL_DAY = 2;
    static final int LEVEL_HOUR = 3;

    /**
     * FIELDS, LABELS, wheels and cells share one indexing: 0 year, 1 month, 2 day, 3 hour.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY};
    private static final String[] LABELS = {"年", "月", "日", "时"};
    /** 可选的最早年份 */
    private static final int FIRST_YEAR = 2000;

    private final NumberPicker[] wheels = new NumberPicker[4];
    private final LinearLayout[] cells = new LinearLayout[4];
    private final Calendar selected = Calendar.getInstance();

    DateWheels(Context context, String title, int textSizeSp, boolean cyclic) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        titleView.setPadding(dp(12), 0, dp(4), 0);
        addView(titleView);
        for (int i = 0; i < 4; i++) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(HORIZONTAL);
            cell.setGravity(Gravity.CENTER);
            NumberPicker wheel = new NumberPicker(context);
            // Keeps focus off the picker's inner edit field, so values change by scrolling rather
            // than typing.
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(cyclic);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Read first, then refresh: the refresh recomputes the day range from the
                    // month just read, e.g. moving from January to February shrinks the day wheel
                    // to 28 or 29.
                    readWheels();
                    refresh();
                }
            });
            TextView unit = new TextView(context);
            unit.setText(LABELS[i]);
            unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            cell.addView(wheel);
            cell.addView(unit);
            addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheels[i] = wheel;
            cells[i] = cell;
        }
    }

    private int dp(float value) {
        // Converts dips to whole pixels, e.g. 12 dp at density 2.0 gives 24 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /** 显示到哪一级：按月显示年月，按天加日，按小时加时 */
    void setLevel(int level) {
        for (int i = 0; i < 4; i++) {
            cells[i].setVisibility(i <= level ? VISIBLE : GONE);
        }
    }

    void setDate(Calendar date) {
        // A null date falls back to now; only the millis are taken, so later changes to the
        // caller's Calendar don't reach this row.
        selected.setTimeInMillis(date != null ? date.getTimeInMillis() : System.currentTimeMillis());
        refresh();
    }

    /** 所选的时间；没显示的字段取该字段的起点（1 日、0 时） */
    Calendar getDate(int level) {
        // Works on a clone so hiding a field doesn't lose it: switching back to a finer level
        // shows the old day and hour again.
        Calendar date = (Calendar) selected.clone();
        if (level < LEVEL_DAY) {
            date.set(Calendar.DAY_OF_MONTH, 1);
        }
        if (level < LEVEL_HOUR) {
            date.set(Calendar.HOUR_OF_DAY, 0);
        }
        // Example at LEVEL_MONTH: 17 March 14:25 becomes 1 March 00:00:00.000; minutes and below
        // are always cleared since no wheel sets them.
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        return date;
    }

    private void readWheels() {
        int year = wheels[0].getValue();
        int month = wheels[1].getValue() - 1;
        // The probe gets day 1 before the new year and month, so its actual maximum is measured
        // for the target month and not for a month rolled over by a day it lacks.
        Calendar probe = (Calendar) selected.clone();
        probe.set(Calendar.DAY_OF_MONTH, 1);
        probe.set(Calendar.YEAR, year);
        probe.set(Calendar.MONTH, month);
        // Clamps the old day to the new month, e.g. day 31 with February of a non-leap year gives
        // 28.
        int day = Math.min(wheels[2].getValue(), probe.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Day goes to 1 before year and month, then to the clamped day, so the stored day never
        // exceeds the new month's length.
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(Calendar.YEAR, year);
        selected.set(Calendar.MONTH, month);
        selected.set(Calendar.DAY_OF_MONTH, day);
        selected.set(Calendar.HOUR_OF_DAY, wheels[3].getValue());
    }

    /** 各滚轮的范围和当前值，年份从 2000 到明年 */
    private void refresh() {
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        int[] min = {FIRST_YEAR, 1, 1, 0};
        int[] max = {lastYear, 12, selected.getActualMaximum(Calendar.DAY_OF_MONTH), 23};
        for (int i = 0; i < 4; i++) {
            int value = selected.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            // Lowers the minimum first so it never exceeds the maximum about to be set, then sets
            // the real minimum.
            wheels[i].setMinValue(Math.min(min[i], wheels[i].getMinValue()));
            wheels[i].setMaxValue(max[i]);
            wheels[i].setMinValue(min[i]);
            // Clamping changes only what the wheel shows; selected keeps its own value until the
            // next wheel change reads the wheels back.
            wheels[i].setValue(Math.max(min[i], Math.min(max[i], value)));
        }
    }
}
