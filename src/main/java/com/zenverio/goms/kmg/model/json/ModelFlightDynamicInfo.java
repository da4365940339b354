/*
 * Read-only row of the flight dynamics list, keyed by fid. Its create_time is in seconds, so
 * multiply it by 1000 for millisecond APIs.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 航班动态列表的一行。
 */
public class ModelFlightDynamicInfo {

    private String fid;
    private String fnum; // 航班号
    private String content; // 动态内容
    private long create_time; // 发生时间（秒）

    public String getFid() {
        return fid;
    }

    public String getFnum() {
        return fnum;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }
}
