/*
 * Read-only AOC notice for an airport, with its text and three times in seconds; to build a Date,
 * multiply by 1000, so 1,000 becomes 1,000,000 ms.
 */
package com.zenverio.goms.kmg.model;

/**
 * 机场特情（AOC）通告；时间为秒。
 */
public class ModelWAirdromeAocDetail {

    private String cn_name_short; // 机场简称
    private String msg_content; // 通告内容
    private long create_time; // 发布时间
    private long valid_start_time; // 生效时间
    /**
     * Together with valid_start_time, this gives the window the notice covers.
     */
    private long valid_end_time; // 失效时间

    public String getCn_name_short() {
        return cn_name_short;
    }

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
