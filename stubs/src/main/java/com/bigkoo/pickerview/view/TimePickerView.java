// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which no registry serves
// here: written from the app's calls, with android.widget.NumberPicker wheels.
package com.bigkoo.pickerview.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Date and time wheels for year, month, day, hour, minute and second, as the options' type says,
 * limited to the options' start and end dates.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    /** The selected moment; fields without a wheel keep the value from setDate. */
    private final Calendar selected = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : yearStart(1900);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : yearStart(2100);
        for (int i = 0; i < 6; i++) {
            if (options.type != null && i < options.type.length && options.type[i]) {
                wheels[i] = addWheel(LABELS[i]);
            }
        }
        setDate(options.date);
    }

    private static Calendar yearStart(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        return calendar;
    }

    private NumberPicker addWheel(String label) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.HORIZONTAL);
        cell.setGravity(Gravity.CENTER);
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(mPickerOptions.cyclic);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
                refreshWheels();
            }
        });
        TextView unit = new TextView(context);
        unit.setText(label);
        unit.setTextColor(mPickerOptions.textColorCenter);
        unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeContent - 2);
        cell.addView(wheel);
        cell.addView(unit);
        wheelsParent.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Moves the wheels to date (now when null), kept within the start and end dates. */
    public void setDate(Calendar date) {
        selected.setTimeInMillis(date != null ? date.getTimeInMillis() : System.currentTimeMillis());
        refreshWheels();
    }

    /** Copies the wheel values into the selection; a day past the month's end becomes its last day. */
    private void readWheels() {
        int year = wheels[0] != null ? wheels[0].getValue() : selected.get(Calendar.YEAR);
        int month = wheels[1] != null ? wheels[1].getValue() - 1 : selected.get(Calendar.MONTH);
        int day = wheels[2] != null ? wheels[2].getValue() : selected.get(Calendar.DAY_OF_MONTH);
        Calendar probe = (Calendar) selected.clone();
        probe.set(Calendar.DAY_OF_MONTH, 1);
        probe.set(Calendar.YEAR, year);
        probe.set(Calendar.MONTH, month);
        day = Math.min(day, probe.getActualMaximum(Calendar.DAY_OF_MONTH));
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(Calendar.YEAR, year);
        selected.set(Calendar.MONTH, month);
        selected.set(Calendar.DAY_OF_MONTH, day);
        for (int i = 3; i < 6; i++) {
            if (wheels[i] != null) {
                selected.set(FIELDS[i], wheels[i].getValue());
            }
        }
    }

    /** Clamps the selection to the range and sets each wheel's bounds and value from it. */
    private void refreshWheels() {
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) {
                continue;
            }
            int min = bound(i, start, true);
            int max = bound(i, end, false);
            int value = selected.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            // Bounds are changed in an order that never puts min above max.
            wheels[i].setMinValue(Math.min(min, wheels[i].getMinValue()));
            wheels[i].setMaxValue(max);
            wheels[i].setMinValue(min);
            wheels[i].setValue(Math.max(min, Math.min(max, value)));
        }
    }

    /**
     * The lowest (or highest) value wheel i can take: the range's own value when all larger fields
     * equal the range's start (or end), else the field's natural limit.
     */
    private int bound(int i, Calendar limit, boolean lower) {
        boolean sameUpTo = true;
        for (int j = 0; j < i; j++) {
            if (selected.get(FIELDS[j]) != limit.get(FIELDS[j])) {
                sameUpTo = false;
                break;
            }
        }
        int offset = i == 1 ? 1 : 0;
        if (i == 0 || sameUpTo) {
            return limit.get(FIELDS[i]) + offset;
        }
        if (lower) {
            return selected.getActualMinimum(FIELDS[i]) + offset;
        }
        return selected.getActualMaximum(FIELDS[i]) + offset;
    }

    /** Hands the wheels' date to the OnTimeSelectListener. */
    public void returnData() {
        returnData(null);
    }

    @Override
    protected void returnData(View v) {
        if (mPickerOptions.timeSelectListener != null) {
            readWheels();
            mPickerOptions.timeSelectListener.onTimeSelect(selected.getTime(), v);
        }
    }
}
