/*
 * Read-only airport special-situation warning: airport name, content, the effective window from
 * start_time to end_time, and the warning time. All times are in seconds, so the window length is
 * end_time minus start_time.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 机场特情预警的一条。
 */
public class ModelWarningAirportSpecial {
    private String airport_cn; // 机场名称
    private String content; // 内容
    private long start_time; // 生效开始（秒）
    private long end_time; // 生效结束（秒）
    private long warning_time; // 预警时间（秒）

    public String getAirport_cn() {
        return airport_cn;
    }

    public String getContent() {
        return content;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public long getWarning_time() {
        return warning_time;
    }
}
