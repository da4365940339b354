/*
 * Read-only disaster warning with a title, text, grade and release time in seconds; grade is kept
 * as the received string.
 */
package com.zenverio.goms.kmg.model;

/**
 * 一条灾害预警；release_time 为秒。
 */
public class ModelWDisaster {

    private String title;
    private String content;
    private String grade; // 预警等级
    private long release_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getGrade() {
        return grade;
    }

    public long getRelease_time() {
        return release_time;
    }
}
