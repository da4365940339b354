/*
 * Aggregates the plane filter settings into an all flag plus airline, route, flight-type and VIP
 * conditions. Each condition is a separate object with its own setter. flightType and vip share
 * the ModelFSettingBase type.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 场面飞机筛选设置；all 为 true 时不筛选。
 */
public class ModelAreaSettingPlane {

    /**
     * Defaults to false. The four condition fields start null until set, so readers must
     * null-check them before use.
     */
    private boolean all;
    private ModelAreaSettingAirline airline;
    private SelectedAirdromeResultModel airroute;
    private ModelFSettingBase flightType;
    private ModelFSettingBase vip;

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public ModelAreaSettingAirline getAirline() {
        return airline;
    }

    public void setAirline(ModelAreaSettingAirline airline) {
        this.airline = airline;
    }

    public SelectedAirdromeResultModel getAirroute() {
        return airroute;
    }

    public void setAirroute(SelectedAirdromeResultModel airroute) {
        this.airroute = airroute;
    }

    public ModelFSettingBase getFlightType() {
        return flightType;
    }

    public void setFlightType(ModelFSettingBase flightType) {
        this.flightType = flightType;
    }

    public ModelFSettingBase getVip() {
        return vip;
    }

    public void setVip(ModelFSettingBase vip) {
        this.vip = vip;
    }
}
