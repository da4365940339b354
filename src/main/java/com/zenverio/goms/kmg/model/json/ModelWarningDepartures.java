/*
 * Read-only departure warning: flight number, destination, scheduled and estimated departure,
 * explanation and warning time. The delay is estimated_deptime minus scheduled_deptime, in
 * seconds; for example, 3600 means one hour late.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 出港预警的一条。
 */
public class ModelWarningDepartures {
    private String fnum; // 航班号
    private String fdst_cn; // 目的地
    private long scheduled_deptime; // 计划起飞（秒）
    private long estimated_deptime; // 预计起飞（秒）
    private String warning_info; // 说明
    private long warning_time; // 预警时间（秒）

    public String getFnum() {
        return fnum;
    }

    public String getFdst_cn() {
        return fdst_cn;
    }

    public long getScheduled_deptime() {
        return scheduled_deptime;
    }

    public long getEstimated_deptime() {
        return estimated_deptime;
    }

    public String getWarning_info() {
        return warning_info;
    }

    public long getWarning_time() {
        return warning_time;
    }
}
