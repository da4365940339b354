package com.zenverio.goms.kmg.model.json;

/**
 * 航班动态列表的一行。
 */
public class ModelFlightDynamicInfo {

    private String fid;

    public String getFid() {
        return fid;
    }
}
