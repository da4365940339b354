package com.zenverio.goms.kmg.model.json;

/**
 * 航班列表设置页的一项；type 为设置项编号（100 航班日期、102~104 航班状态、105 异常、
 * 106 保障进程、107 航线、109 异常航班、110 航司、111 机位、112 登机口、113 航站楼、114 起飞时间段）。
 */
public class ModelFlightListSettingBase {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
