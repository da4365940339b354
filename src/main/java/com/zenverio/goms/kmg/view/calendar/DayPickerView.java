/*
 * A ListView whose adapter builds one MonthView row per month, from November 2014 up to eleven
 * months after the current one. init stores the listener and the highlighted date, then sets a new
 * adapter, so it must be called before anything is shown. Each MonthView works out its first
 * weekday column and day count in setMonth, sizes itself to its rows and draws Sunday in column 0.
 * On touch-up, the view maps the point back to a day and stores it in the selection fields, which
 * all month rows share. It then redraws every row and reports the day with a 0-based month.
 */
package com.zenverio.goms.kmg.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.Calendar;

/**
 * 按月纵向排列的日历：从 2014 年 11 月到当前月之后的第 11 个月，每行一个月（标题和日期格）。
 * 点击某天回调 OnDayOfMonthSelectedListener；init 传入的日期高亮显示。
 */
public class DayPickerView extends ListView {

    /** 第一个月：2014 年 11 月 */
    private static final int START_YEAR = 2014;
    /**
     * A Calendar constant, so this is 0-based (10), unlike the 1-based mSelectedMonth.
     */
    private static final int START_MONTH = Calendar.NOVEMBER;
    /** 当前月之后再显示的月数 */
    private static final int MONTHS_AFTER_NOW = 11;

    private OnDayOfMonthSelectedListener mListener;
    private int mSelectedYear;
    /** 1 到 12 */
    private int mSelectedMonth;
    private int mSelectedDay;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * @param month 1 到 12
     */
    public void init(OnDayOfMonthSelectedListener listener, int year, int month, int day) {
        mListener = listener;
        mSelectedYear = year;
        mSelectedMonth = month;
        mSelectedDay = day;
        setAdapter(new MonthAdapter());
    }

    /** 月份的总数 */
    private static int monthCount() {
        Calendar now = Calendar.getInstance();
        // This is recomputed on each getCount, so it follows the clock. For example, March ten
        // years after START_YEAR gives 10*12 + 2 - 10 + 1 = 113 months through the current one,
        // then 124.
        int months = (now.get(Calendar.YEAR) - START_YEAR) * 12 + now.get(Calendar.MONTH) - START_MONTH + 1;
        return months + MONTHS_AFTER_NOW;
    }

    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return monthCount();
        }

        @Override
        public Object getItem(int position) {
            Calendar calendar = Calendar.getInstance();
            // clear drops the time-of-day fields. add rolls over years, so position 2 is the
            // following January.
            calendar.clear();
            calendar.set(START_YEAR, START_MONTH, 1);
            calendar.add(Calendar.MONTH, position);
            return calendar;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a recycled MonthView is reused; anything else is replaced.
            MonthView view = convertView instanceof MonthView ? (MonthView) convertView : new MonthView(getContext());
            Calendar calendar = (Calendar) getItem(position);
            // Calendar months are 0-based, while MonthView and the selection fields use 1 to 12.
            view.setMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            return view;
        }
    }

    /** 一个月：标题“yyyy年M月”，下面是星期和日期格（7 列） */
    private class MonthView extends View {
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mDensity;
        private int mYear;
        private int mMonth;
        private int mFirstDayOffset;
        private int mDays;

        MonthView(Context context) {
            super(context);
            mDensity = context.getResources().getDisplayMetrics().density;
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(15 * mDensity);
            mSelectedPaint.setColor(Color.parseColor("#26ACA4"));
        }

        void setMonth(int year, int month) {
            mYear = year;
            mMonth = month;
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month - 1, 1);
            // Calendar.SUNDAY is 1, so day 1 gets column 0 for Sunday through 6 for Saturday,
            // whatever the locale's first weekday.
            mFirstDayOffset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            mDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            requestLayout();
            invalidate();
        }

        private float titleHeight() {
            return 44 * mDensity;
        }

        private float rowHeight() {
            return 44 * mDensity;
        }

        private int rows() {
            // Ceiling division over the cells used. For example, offset 5 with 31 days gives (5 +
            // 31 + 6) / 7 = 6 rows.
            return (mFirstDayOffset + mDays + 6) / 7;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is ignored: the view is always the title plus 44dp per row.
            setMeasuredDimension(width, (int) (titleHeight() + rowHeight() * rows()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float cellWidth = getWidth() / 7f;
            mTextPaint.setColor(Color.parseColor("#333333"));
            canvas.drawText(mYear + "年" + mMonth + "月", getWidth() / 2f, titleHeight() * 0.65f, mTextPaint);
            for (int day = 1; day <= mDays; day++) {
                // Cells are numbered across rows, so index % 7 gives the column and index / 7
                // gives the row.
                int index = mFirstDayOffset + day - 1;
                float cx = cellWidth * (index % 7) + cellWidth / 2f;
                float top = titleHeight() + rowHeight() * (index / 7);
                boolean selected = mYear == mSelectedYear && mMonth == mSelectedMonth && day == mSelectedDay;
                if (selected) {
                    canvas.drawCircle(cx, top + rowHeight() / 2f, Math.min(cellWidth, rowHeight()) * 0.4f, mSelectedPaint);
                }
                // Columns 0 and 6 (Sunday and Saturday) are drawn red unless the day is selected.
                boolean weekend = index % 7 == 0 || index % 7 == 6;
                mTextPaint.setColor(selected ? Color.WHITE : Color.parseColor(weekend ? "#DD594D" : "#333333"));
                canvas.drawText(String.valueOf(day), cx, top + rowHeight() * 0.62f, mTextPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Claiming ACTION_DOWN is what lets the view receive the matching ACTION_UP.
                return true;
            }
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return super.onTouchEvent(event);
            }
            float y = event.getY() - titleHeight();
            if (y < 0) {
                // Taps on the title are consumed but select nothing.
                return true;
            }
            int column = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (y / rowHeight());
            // This inverts the cell index. For example, offset 3 and a tap at column 1, row 1
            // gives 7 + 1 - 3 + 1 = 6. Blank cells before day 1 or after the last day fall outside
            // 1..mDays and are ignored.
            int day = row * 7 + column - mFirstDayOffset + 1;
            if (day >= 1 && day <= mDays) {
                mSelectedYear = mYear;
                mSelectedMonth = mMonth;
                mSelectedDay = day;
                // Every row is redrawn so the old highlight, possibly in another month,
                // disappears.
                DayPickerView.this.invalidateViews();
                performClick();
                if (mListener != null) {
                    // The listener gets a 0-based month, Calendar style, unlike the 1-to-12 month
                    // that init takes.
                    mListener.onDayOfMonthSelected(mYear, mMonth - 1, day);
                }
            }
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
