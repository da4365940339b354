/*
 * Read-only airport maintenance entry. Its three times are in seconds, so multiply them by 1000
 * for Date, and status is an int whose default 0 reads as not started.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 机场维护计划的一条；时间为秒，status 0 为未开始。
 */
public class ModelMaintenanceAirport {

    private String title;
    private String area; // 区域
    private int status;
    private long create_time;
    private long start_time;
    private long end_time;

    public String getTitle() {
        return title;
    }

    public String getArea() {
        return area;
    }

    public int getStatus() {
        return status;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }
}
