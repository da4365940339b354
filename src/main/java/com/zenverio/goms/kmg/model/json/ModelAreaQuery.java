/*
 * Search-history entry: a key plus a type, with getTag building its display label.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 场面监控的一条搜索记录；type 0 为航班号，1 为机号。
 */
public class ModelAreaQuery {

    private String key;
    private int type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 搜索记录标签上的文字，如“航班 MU5101”“机号 B1234”。
     */
    public String getTag() {
        // Any type other than 1, not just 0, gets the flight prefix. A null key gives only the
        // prefix, so type 1 with a null key yields "机号 ".
        return (type == 1 ? "机号 " : "航班 ") + (key == null ? "" : key);
    }
}
