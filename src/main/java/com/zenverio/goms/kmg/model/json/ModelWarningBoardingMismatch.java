/*
 * Read-only gate mismatch warning: flight, parking stand, gate, a text explanation and warning
 * time in seconds. Unlike the conflict warnings, it carries no time window.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 登机口不匹配预警的一条。
 */
public class ModelWarningBoardingMismatch {
    private String fnum; // 航班号
    private String parking_num; // 停机位
    private String gate; // 登机口
    private String warning_info; // 说明
    private long warning_time; // 预警时间（秒）

    public String getFnum() {
        return fnum;
    }

    public String getParking_num() {
        return parking_num;
    }

    public String getGate() {
        return gate;
    }

    public String getWarning_info() {
        return warning_info;
    }

    public long getWarning_time() {
        return warning_time;
    }
}
