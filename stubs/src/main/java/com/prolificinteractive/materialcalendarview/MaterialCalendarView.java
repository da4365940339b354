// Stand-in for material-calendarview, which no registry serves here for AndroidX (1.4.3 is built on the old support library).
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * A month of days in a 7-column grid (Sunday first) under a title with arrows to the previous and
 * next month. Decorators change the look of the days they match; turning the page tells the
 * listener the first day of the new month.
 */
public class MaterialCalendarView extends LinearLayout {

    /**
     * Fixed Chinese short weekday labels with Sunday first, whereas the library takes the names
     * and the first day of the week from the locale.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int WEEKS = 6;

    /**
     * Told when another month is shown.
     */
    public interface OnPageSelectedListener {
        void onPageSelected(CalendarDay date);
    }

    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final TextView[] dayViews = new TextView[WEEKS * 7];
    private final TextView titleView;
    /** First day of the month shown. */
    private Calendar currentMonth;
    private OnPageSelectedListener pageSelectedListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    /**
     * attrs only reaches LinearLayout, and none of the library's own attributes is read. There is
     * no swiping between months and no day selection, both of which the library has.
     */
    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        currentMonth = Calendar.getInstance();
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = cell(context, "‹");
        TextView next = cell(context, "›");
        titleView = cell(context, "");
        titleBar.addView(previous, new LayoutParams(0, dp(48), 1));
        titleBar.addView(titleView, new LayoutParams(0, dp(48), 5));
        titleBar.addView(next, new LayoutParams(0, dp(48), 1));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turnPage(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turnPage(1);
            }
        });

        LinearLayout header = new LinearLayout(context);
        for (String weekDay : WEEK_DAYS) {
            TextView label = cell(context, weekDay);
            label.setTextColor(Color.GRAY);
            header.addView(label, new LayoutParams(0, dp(32), 1));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int weekDay = 0; weekDay < 7; weekDay++) {
                TextView dayView = cell(context, "");
                dayViews[week * 7 + weekDay] = dayView;
                row.addView(dayView, new LayoutParams(0, dp(44), 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        showMonth();
    }

    private TextView cell(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        return textView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void turnPage(int months) {
        currentMonth.add(Calendar.MONTH, months);
        showMonth();
        if (pageSelectedListener != null) {
            pageSelectedListener.onPageSelected(getCurrentDate());
        }
    }

    /**
     * Fills the grid for currentMonth; cells outside the month stay empty.
     */
    private void showMonth() {
        // A fixed Chinese year-month title, unlike the library's locale-based default title
        // format.
        titleView.setText(String.format(Locale.CHINA, "%d年%d月", currentMonth.get(Calendar.YEAR), currentMonth.get(Calendar.MONTH) + 1));
        int offset = currentMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar day = (Calendar) currentMonth.clone();
        for (int i = 0; i < dayViews.length; i++) {
            TextView dayView = dayViews[i];
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                dayView.setText("");
                dayView.setBackground(null);
                continue;
            }
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dayView.setText(String.valueOf(dayOfMonth));
            DayViewFacade facade = new DayViewFacade();
            CalendarDay calendarDay = CalendarDay.from(day);
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(calendarDay)) {
                    decorator.decorate(facade);
                }
            }
            dayView.setBackground(facade.getBackgroundDrawable());
        }
    }

    /**
     * The first day of the month shown.
     */
    public CalendarDay getCurrentDate() {
        return CalendarDay.from(currentMonth);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    public void addDecorators(Collection<? extends DayViewDecorator> decorators) {
        if (decorators == null) {
            return;
        }
        this.decorators.addAll(decorators);
        showMonth();
    }

    public void removeDecorators() {
        decorators.clear();
        showMonth();
    }
}
