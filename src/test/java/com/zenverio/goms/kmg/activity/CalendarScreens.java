package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenverio.goms.kmg.view.calendar.DayPickerView;
import com.zenverio.goms.pvg.R;

import java.util.Calendar;

/** What a person does on the calendar screen: scroll to a month and tap one of its days. */
final class CalendarScreens {

    private CalendarScreens() {
    }

    /** Taps day of month (1 to 12) of year; the screen then finishes with it as its result. */
    static void pickDay(ActivityCalendar calendar, int year, int month, int day) {
        DayPickerView picker = calendar.findViewById(R.id.pickerView);
        // Months run from November 2014, one row each.
        int position = (year - 2014) * 12 + month - 11;
        picker.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View monthView = picker.getChildAt(position - picker.getFirstVisiblePosition());
        assertNotNull("month not shown", monthView);

        // The month's grid: a 44dp title, then rows of 44dp, seven columns from Sunday.
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        float density = calendar.getResources().getDisplayMetrics().density;
        float cell = monthView.getWidth() / 7f;
        float x = cell * (index % 7) + cell / 2;
        float y = 44 * density + 44 * density * (index / 7) + 22 * density;
        long now = SystemClock.uptimeMillis();
        monthView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        monthView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
