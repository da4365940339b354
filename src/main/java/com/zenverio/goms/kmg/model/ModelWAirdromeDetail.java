/*
 * Gathers the airport weather screen into one read-only object: live weather, flow, special case,
 * recent reports and warnings. Each part is a separate model, and any of them may be null when the
 * reply lacks it.
 */
package com.zenverio.goms.kmg.model;

import com.zenverio.goms.kmg.model.json.ModelWeaDetailSpecialCase;

import java.util.List;

/**
 * 机场天气详情：实况、流量、特情、报文与灾害预警。
 */
public class ModelWAirdromeDetail {

    private ModelWBaseWea weather_info; // 天气实况
    private ModelAirdromeInAndOut flow_info; // 进出港流量
    private ModelWeaDetailSpecialCase airport_special_case; // 机场特情
    private List<ModelWBaoWenDetail> wob_list; // 最新报文
    private List<ModelWDisaster> airport_disaster_warning; // 本场灾害预警
    /**
     * A count only; the other airports' warnings themselves are not held here, and 0 means none.
     */
    private int other_airport_disaster_count; // 其他机场预警条数

    public ModelWBaseWea getWeather_info() {
        return weather_info;
    }

    public ModelAirdromeInAndOut getFlow_info() {
        return flow_info;
    }

    public ModelWeaDetailSpecialCase getAirport_special_case() {
        return airport_special_case;
    }

    public List<ModelWBaoWenDetail> getWob_list() {
        return wob_list;
    }

    public List<ModelWDisaster> getAirport_disaster_warning() {
        return airport_disaster_warning;
    }

    public int getOther_airport_disaster_count() {
        return other_airport_disaster_count;
    }
}
