/*
 * Read-only flight type conflict warning: flight number, aircraft type, parking stand and the
 * stand's attribute, plus warning time in seconds. No time window is carried.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 航班性质冲突预警的一条。
 */
public class ModelWarningFlightTypeConflict {
    private String fnum; // 航班号
    private String ftype; // 机型
    private String parking_num; // 停机位
    private String parking_attr; // 停机位属性
    private long warning_time; // 预警时间（秒）

    public String getFnum() {
        return fnum;
    }

    public String getFtype() {
        return ftype;
    }

    public String getParking_num() {
        return parking_num;
    }

    public String getParking_attr() {
        return parking_attr;
    }

    public long getWarning_time() {
        return warning_time;
    }
}
