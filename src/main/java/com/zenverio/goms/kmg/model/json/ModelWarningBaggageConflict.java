/*
 * Read-only baggage carousel conflict: flights fnum and conflict_fnum both occupy the same
 * carousel between start_time and end_time, and warning_time records when the warning was raised.
 * All times are in seconds.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 行李转盘冲突预警的一条。
 */
public class ModelWarningBaggageConflict {
    private String fnum; // 航班号
    private String conflict_fnum; // 冲突航班号
    private String baggage_turntable; // 行李转盘
    private long start_time; // 占用开始（秒）
    private long end_time; // 占用结束（秒）
    private long warning_time; // 预警时间（秒）

    public String getFnum() {
        return fnum;
    }

    public String getConflict_fnum() {
        return conflict_fnum;
    }

    public String getBaggage_turntable() {
        return baggage_turntable;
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
