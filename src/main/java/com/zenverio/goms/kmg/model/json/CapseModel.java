/*
 * Read-only holder of one agreement page URL, null if absent.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 协议页面的地址。
 */
public class CapseModel {

    private String url;

    public String getUrl() {
        return url;
    }
}
