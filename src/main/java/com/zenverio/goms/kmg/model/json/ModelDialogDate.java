/*
 * Date-picker result built through setters. Dates and type are plain Strings, so their format is
 * whatever the writer supplies, and nothing here checks that start comes before end.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 日期选择的结果：开始、结束日期与日期类型。
 */
public class ModelDialogDate {

    private String startTime;
    private String endTime;
    private String type;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
