/*
 * One data conflict on a flight: the field named by field and field_cn has zenverio_value in this
 * system and airport_value at the airport. Only display and cancel_info have setters, so after the
 * conflict is handled the caller updates this row in place instead of fetching again.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 一条数据冲突：同一航班某字段在两方的值不同；处理后 display 为 "2"，cancel_info 为处理说明。
 */
public class ModelWarningDataConfict {

    private String id;
    private String fid;
    private String field; // 冲突字段
    private String zenverio_value; // 本系统的值
    private String cancel_info;
    private String display;
    private String fnum; // 航班号
    private String field_cn; // 冲突字段名称
    private String airport_value; // 机场的值

    public String getId() {
        return id;
    }

    public String getFid() {
        return fid;
    }

    public String getField() {
        return field;
    }

    public String getZenverio_value() {
        return zenverio_value;
    }

    public void setCancel_info(String cancel_info) {
        this.cancel_info = cancel_info;
    }

    /**
     * display is a string, so test for a handled conflict with "2".equals(display) rather than a
     * numeric comparison.
     */
    public void setDisplay(String display) {
        this.display = display;
    }

    public String getFnum() {
        return fnum;
    }

    public String getField_cn() {
        return field_cn;
    }

    public String getAirport_value() {
        return airport_value;
    }

    public String getCancel_info() {
        return cancel_info;
    }

    public String getDisplay() {
        return display;
    }
}
