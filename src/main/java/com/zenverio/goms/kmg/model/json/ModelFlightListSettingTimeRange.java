/*
 * Extends the single-setting model with a start time, an end time and an end-day flag (CURRENT_DAY
 * or NEXT_DAY), and converts that flag to and from a label read from the application's string
 * resources.
 */
package com.zenverio.goms.kmg.model.json;

import android.content.Context;

import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.pvg.R;

public class ModelFlightListSettingTimeRange extends ModelFlightListSettingSingle {
    public static final int NEXT_DAY = 1;
    public static final int CURRENT_DAY = 0;

    // 0 当时(默认) 1表示次日
    private int endDayType;
    /**
     * Start and end time both hold -1 until they are set.
     */
    private int startTime = -1;
    private int endTime = -1;

    /**
     * Any type other than CURRENT_DAY yields the next-day label, not only NEXT_DAY.
     */
    public static String getEndDayTypeStr(int type) {
        Context cx = GOMSApplication.appContext;
        return cx.getString(type == CURRENT_DAY ? R.string.current_day : R.string.next_day_2);
    }

    /**
     * Null, or any text other than the exact current-day label, maps to NEXT_DAY.
     */
    public static int getIntEndDayType(String typeStr) {
        Context cx = GOMSApplication.appContext;
        if (typeStr != null && typeStr.equals(cx.getString(R.string.current_day))) {
            return CURRENT_DAY;
        }
        return NEXT_DAY;
    }

    public int getEndDayType() {
        return endDayType;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setEndDayType(int endDayType) {
        this.endDayType = endDayType;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
