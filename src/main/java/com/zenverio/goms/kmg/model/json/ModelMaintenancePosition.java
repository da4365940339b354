/*
 * Read-only stand maintenance entry. It has the same time and status fields as the airport one but
 * a stand number and a reason in place of title and area. Times are in seconds, so multiply them
 * by 1000 for Date.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 机位维护计划的一条；时间为秒。
 */
public class ModelMaintenancePosition {

    private String parking_num;
    private String reason_desc; // 原因
    private int status;
    private long create_time;
    private long start_time;
    private long end_time;

    public String getParking_num() {
        return parking_num;
    }

    public String getReason_desc() {
        return reason_desc;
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
