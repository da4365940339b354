/*
 * Read-only latest special situation for a followed airport: message text and creation time in
 * seconds.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 关注机场的最新特情；create_time 为秒。
 */
public class ModelWAirdromeListSpecialInfo {

    private String msg_content;
    private long create_time;

    public String getMsg_content() {
        return msg_content;
    }

    public long getCreate_time() {
        return create_time;
    }
}
