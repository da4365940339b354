/*
 * Holds one weather warning as read from a reply: title, text, grade and publication time in
 * seconds. It has only getters, so its values are fixed once read.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 天气预警的一条。
 */
public class ModelWarningWeatherWarning {
    private String title; // 标题
    private String content; // 内容
    private String grade; // 预警等级
    private long warning_time; // 发布时间（秒）

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getGrade() {
        return grade;
    }

    public long getWarning_time() {
        return warning_time;
    }
}
