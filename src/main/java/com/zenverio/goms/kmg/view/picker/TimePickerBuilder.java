/*
 * Collects settings for the two-row range picker in package-visible fields, which the
 * TimePickerView constructor reads directly when build passes the builder itself. Every setter
 * returns the builder for chaining, and each alias setter delegates to its main one. Unset values
 * keep the defaults below: 16 sp text, a year-month-day type, cancelable and not cyclic.
 */
package com.zenverio.goms.kmg.view.picker;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;

/**
 * 建时间段选择器 {@link TimePickerView}。
 */
public class TimePickerBuilder {

    final Context context;
    final OnTimeRangeSelectListener listener;
    /**
     * Zero means no top layout is inflated, and customListener is then never called.
     */
    int layoutRes;
    CustomListener customListener;
    int textSize = 16;
    /**
     * The default type has a day but no hour, so the picker starts at day granularity.
     */
    boolean[] type = {true, true, true, false, false, false};
    /**
     * With both dates null both rows start at now; a null end alone copies the start.
     */
    Calendar startDate;
    Calendar endDate;
    boolean cancelable = true;
    boolean cyclic;

    public TimePickerBuilder(Context context, OnTimeRangeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** 滚轮上方的布局（粒度切换、取消、确定按钮），customListener 里设置按钮 */
    public TimePickerBuilder setLayout(int res, CustomListener customListener) {
        this.layoutRes = res;
        this.customListener = customListener;
        return this;
    }

    public TimePickerBuilder setLayoutRes(int res, CustomListener customListener) {
        return setLayout(res, customListener);
    }

    /** 文字大小（sp） */
    public TimePickerBuilder setTextSize(int sizeSp) {
        this.textSize = sizeSp;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int sizeSp) {
        return setTextSize(sizeSp);
    }

    /** 年、月、日、时、分、秒哪些显示；由此定出开始的粒度：有时按小时，有日按天，否则按月 */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /** 开始时间 */
    public TimePickerBuilder setDate(Calendar startDate) {
        this.startDate = startDate;
        return this;
    }

    public TimePickerBuilder setStartDate(Calendar startDate) {
        return setDate(startDate);
    }

    public TimePickerBuilder setRangeStart(Calendar startDate) {
        // Sets the start row's initial date, not a lower bound on the range.
        return setDate(startDate);
    }

    /** 结束时间 */
    public TimePickerBuilder setRangeEnd(Calendar endDate) {
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setEndDate(Calendar endDate) {
        return setRangeEnd(endDate);
    }

    /** 点外面或返回键能否关闭 */
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TimePickerBuilder setCancelable(boolean cancelable) {
        return setOutSideCancelable(cancelable);
    }

    /** 滚轮是否首尾相接 */
    public TimePickerBuilder setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
