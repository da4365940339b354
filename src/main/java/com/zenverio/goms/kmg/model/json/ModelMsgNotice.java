/*
 * Read-only holder for one notice: sending department, text and send time, all set directly on the
 * fields because there are no setters.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 一条公告；msg_time 为秒。
 */
public class ModelMsgNotice {

    private String from_department;
    private String msg_content;
    private long msg_time;

    public String getFrom_department() {
        return from_department;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public long getMsg_time() {
        return msg_time;
    }
}
