/*
 * One followed-airport row made of three read-only parts: airport info, a weather cell and
 * special-case info. Each getter returns the held object, which is null if the reply omitted that
 * part.
 */
package com.zenverio.goms.kmg.model;

import com.zenverio.goms.kmg.model.json.ModelWAirdromeListAirdrome;
import com.zenverio.goms.kmg.model.json.ModelWAirdromeListSpecialInfo;
import com.zenverio.goms.kmg.model.json.ModelWAirdromeWeaCell;

/**
 * 关注机场列表的一行：机场、天气与特情。
 */
public class ModelWAirdromeWea {

    private ModelWAirdromeListAirdrome airport_info;
    private ModelWAirdromeWeaCell weather_info;
    private ModelWAirdromeListSpecialInfo special_case_info;

    public ModelWAirdromeListAirdrome getAirport_info() {
        return airport_info;
    }

    public ModelWAirdromeWeaCell getWeather_info() {
        return weather_info;
    }

    public ModelWAirdromeListSpecialInfo getSpecial_case_info() {
        return special_case_info;
    }
}
