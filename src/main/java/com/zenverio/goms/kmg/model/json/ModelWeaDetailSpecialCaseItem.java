/*
 * Holds one airport special case: its message text, when it was created, and the span it is valid.
 * All three times are in seconds and have only getters.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 一条机场特情；时间为秒。
 */
public class ModelWeaDetailSpecialCaseItem {

    private String msg_content;
    private long create_time;
    private long valid_start_time;
    private long valid_end_time;

    public String getMsg_content() {
        return msg_content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getValid_start_time() {
        return valid_start_time;
    }

    public long getValid_end_time() {
        return valid_end_time;
    }
}
