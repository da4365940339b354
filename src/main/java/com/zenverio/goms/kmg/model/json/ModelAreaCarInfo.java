/*
 * Read-only record of a surface vehicle: three strings with getters only, filled from data by
 * field name.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 场面车辆：设备号、车牌与车辆类型。
 */
public class ModelAreaCarInfo {

    private String devid; // 定位设备号
    private String number; // 车牌号
    private String type; // 车辆类型

    public String getDevid() {
        return devid;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }
}
