/*
 * Single-value setting such as the flight date. dateTime is already in milliseconds, so it goes
 * straight to new Date(dateTime), unlike the second-based times in the parsed models.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 单值设置项：customValue 为显示的值，dateTime 为所选日期（毫秒）。
 */
public class ModelFlightListSettingSingle extends ModelFlightListSettingBase {

    private long dateTime;
    private String customValue;

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public String getCustomValue() {
        return customValue;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }
}
