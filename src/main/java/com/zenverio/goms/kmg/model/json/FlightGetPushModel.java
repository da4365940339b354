/*
 * Wraps one push-settings object that stays null until setFlight_push is called.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * Description: 常用航线推送设置-网络接口返回实体
 */

public final class FlightGetPushModel {

    private ModelFlightListSettingPush flight_push;

    public final ModelFlightListSettingPush getFlight_push() {
        return this.flight_push;
    }

    public final void setFlight_push(ModelFlightListSettingPush flight_push) {
        this.flight_push = flight_push;
    }
}
