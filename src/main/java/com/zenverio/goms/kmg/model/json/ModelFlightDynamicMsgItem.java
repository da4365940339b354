/*
 * Read-only dynamics message. Unlike the dynamics list row, it has a title and no flight fields,
 * and its create_time is in seconds.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 航班动态消息的一条。
 */
public class ModelFlightDynamicMsgItem {
    private String title; // 标题
    private String content; // 内容
    private long create_time; // 时间（秒）

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }
}
