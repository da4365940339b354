/*
 * Response shape with two airport lists and getters only. With no setters or constructor, the
 * field names cn and foreign must match the keys of the data they are read from.
 */
package com.zenverio.goms.kmg.model.json;

import com.zenverio.goms.kmg.model.ModelAirdrome;

import java.util.List;

/**
 * 机场列表接口的返回：国内与国外机场。
 */
public class ModelAirdromeListResponse {

    private List<ModelAirdrome> cn;
    private List<ModelAirdrome> foreign;

    public List<ModelAirdrome> getCn() {
        return cn;
    }

    public List<ModelAirdrome> getForeign() {
        return foreign;
    }
}
