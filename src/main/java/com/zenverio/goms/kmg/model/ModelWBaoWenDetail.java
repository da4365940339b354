/*
 * Read-only weather report pairing the raw text with its translation and a publish time.
 */
package com.zenverio.goms.kmg.model;

/**
 * 一条气象报文；pub_time 为秒。
 */
public class ModelWBaoWenDetail {

    private String wob; // 报文原文
    private String describe; // 报文译文
    private long pub_time; // 发布时间

    public String getWob() {
        return wob;
    }

    public String getDescribe() {
        return describe;
    }

    public long getPub_time() {
        return pub_time;
    }
}
