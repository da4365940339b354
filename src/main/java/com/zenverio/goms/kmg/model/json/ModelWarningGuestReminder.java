/*
 * Read-only VIP reminder: flight number, reminder text and warning time in seconds, with no
 * setters.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 要客提醒的一条。
 */
public class ModelWarningGuestReminder {
    private String fnum; // 航班号
    private String content; // 提醒内容
    private long warning_time; // 预警时间（秒）

    public String getFnum() {
        return fnum;
    }

    public String getContent() {
        return content;
    }

    public long getWarning_time() {
        return warning_time;
    }
}
