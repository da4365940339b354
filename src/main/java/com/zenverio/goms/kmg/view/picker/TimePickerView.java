/*
 * Shows a bottom dialog with a start row and an end row of DateWheels under an optional inflated
 * top layout, and both rows share one granularity level. The builder fixes the starting level, the
 * layout and the initial dates. Buttons handed in through setButtons later change the level, and
 * applyLevel pushes it to both rows and to the buttons' selected state. confirm reads both rows at
 * the current level, orders them, closes the dialog and reports to the listener. buildDialogDate
 * turns such a result into a formatted ModelDialogDate.
 */
package com.zenverio.goms.kmg.view.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zenverio.goms.kmg.model.json.ModelDialogDate;
import com.zenverio.goms.kmg.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间段选择器：开始、结束两行滚轮，按月、按天、按小时切换粒度，确定后回调开始、结束和粒度。
 * <p>
 * 粒度的切换按钮由 {@link #setButtons} 交给它，按位置对应月、日、时；回调和 {@link #buildDialogDate} 里的粒度为
 * 0 按小时，1 按天，2 按月。
 */
public class TimePickerView {

    private final OnTimeRangeSelectListener listener;
    private final Dialog dialog;
    private final DateWheels startWheels;
    private final DateWheels endWheels;
    /**
     * Six slots, one per type position; a slot is marked selected only when its index equals
     * level, so the year slot is never marked.
     */
    private final View[] buttons = new View[6];
    /**
     * Always 1 to 3: the constructor picks one of the three levels and button clicks clamp into
     * that range.
     */
    private int level;

    TimePickerView(TimePickerBuilder builder) {
        Context context = builder.context;
        this.listener = builder.listener;
        boolean[] type = builder.type;
        // Hour wins over day, and day over month; e.g. the builder default
        // {true,true,true,false,false,false} gives LEVEL_DAY, and a null or short array gives
        // LEVEL_MONTH.
        level = type != null && type.length > 3 && type[3] ? DateWheels.LEVEL_HOUR
                : type != null && type.length > 2 && type[2] ? DateWheels.LEVEL_DAY : DateWheels.LEVEL_MONTH;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        View top = builder.layoutRes != 0 ? LayoutInflater.from(context).inflate(builder.layoutRes, root, false) : null;
        if (top != null) {
            root.addView(top);
        }
        // getIdentifier returns 0 when no id named timepicker exists; then, or when the top layout
        // has no such ViewGroup, the wheels go into root below the top layout.
        int wheelsId = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
        View inLayout = top != null && wheelsId != 0 ? top.findViewById(wheelsId) : null;
        ViewGroup wheelsParent = inLayout instanceof ViewGroup ? (ViewGroup) inLayout : root;

        startWheels = new DateWheels(context, "开始", builder.textSize, builder.cyclic);
        endWheels = new DateWheels(context, "结束", builder.textSize, builder.cyclic);
        wheelsParent.addView(startWheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wheelsParent.addView(endWheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        startWheels.setDate(builder.startDate);
        endWheels.setDate(builder.endDate != null ? builder.endDate : builder.startDate);
        // Applied here and again on each setButtons call, so the rows match the level even if no
        // buttons are ever set.
        applyLevel();

        if (top != null && builder.customListener != null) {
            // customListener receives the inflated top view after the wheels are already placed.
            builder.customListener.customLayout(top);
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(builder.cancelable);
        // One flag drives both back-key and outside-touch closing.
        dialog.setCanceledOnTouchOutside(builder.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background leaves only the white root visible; bottom gravity
            // and full width match what PickerHelper.register also sets.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /**
     * 粒度切换按钮，按位置对应年、月、日、时、分、秒，不用的位置给 null；点按钮切换到该粒度。
     */
    public void setButtons(View year, View month, View day, View hour, View minute, View second) {
        View[] given = {year, month, day, hour, minute, second};
        for (int i = 0; i < given.length; i++) {
            // Null entries are stored too, clearing any button passed to an earlier call.
            buttons[i] = given[i];
            if (given[i] == null) {
                continue;
            }
            final int position = i;
            given[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions map to levels by clamping: year 0 becomes month, and minute 4 and
                    // second 5 become hour.
                    level = Math.max(DateWheels.LEVEL_MONTH, Math.min(DateWheels.LEVEL_HOUR, position));
                    applyLevel();
                }
            });
        }
        applyLevel();
    }

    public void setSwitchButtons(View year, View month, View day, View hour, View minute, View second) {
        setButtons(year, month, day, hour, minute, second);
    }

    public void bindSwitchButtons(View year, View month, View day, View hour, View minute, View second) {
        setButtons(year, month, day, hour, minute, second);
    }

    private void applyLevel() {
        startWheels.setLevel(level);
        endWheels.setLevel(level);
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != null) {
                buttons[i].setSelected(i == level);
            }
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void cancel() {
        dismiss();
    }

    /** 确定：回调所选的开始、结束（开始晚于结束时互换）和粒度，并关闭 */
    public void confirm() {
        Calendar start = startWheels.getDate(level);
        Calendar end = endWheels.getDate(level);
        // Example at month level: a start in May and an end in March give 1 March as start and 1
        // May as end.
        if (start.after(end)) {
            Calendar swap = start;
            start = end;
            end = swap;
        }
        // The dialog closes before the listener runs, and closes even when no listener was given.
        dismiss();
        if (listener != null) {
            listener.onTimeRangeSelect(start.getTime(), end.getTime(), timeType());
        }
    }

    /** 当前粒度：0 按小时，1 按天，2 按月 */
    private int timeType() {
        // Maps levels 3, 2, 1 to 0, 1, 2, reversing their order.
        return level >= DateWheels.LEVEL_HOUR ? 0 : level == DateWheels.LEVEL_DAY ? 1 : 2;
    }

    public void submit() {
        confirm();
    }

    public void returnData() {
        confirm();
    }

    /**
     * 选择结果转为查询条件：按粒度（0 按小时 "h"，1 按天 "d"，2 按月 "m"）格式化开始和结束。
     */
    public ModelDialogDate buildDialogDate(Date start, Date end, int timeType) {
        // Any timeType other than 0 or 1 is treated as month.
        String type = timeType == 0 ? "h" : timeType == 1 ? "d" : "m";
        // The pattern for each letter comes from UiUtils.getDatePattern, and one formatter serves
        // both start and end.
        SimpleDateFormat format = new SimpleDateFormat(UiUtils.getDatePattern(type), Locale.CHINA);
        ModelDialogDate date = new ModelDialogDate();
        date.setStartTime(format.format(start));
        date.setEndTime(format.format(end));
        date.setType(type);
        return date;
    }

    public ModelDialogDate getDialogDate(Date start, Date end, int timeType) {
        return buildDialogDate(start, end, timeType);
    }

    public ModelDialogDate getSelectedRange(Date start, Date end, int timeType) {
        return buildDialogDate(start, end, timeType);
    }

    public ModelDialogDate getDateRange(Date start, Date end, int timeType) {
        return buildDialogDate(start, end, timeType);
    }

    public ModelDialogDate getSelectedDate(Date start, Date end, int timeType) {
        return buildDialogDate(start, end, timeType);
    }
}
