/*
 * Read-only income detail row: the flight and stand it came from, a system-deleted flag, a note
 * and the amount.
 */
package com.zenverio.goms.kmg.model.bean;

/**
 * 收入明细的一条。
 */
public class ModelInDetail {

    private String fnum; // 航班号
    private String aircraft_num; // 机号
    private String forg; // 起飞机场
    private String fdst; // 到达机场
    private String parking; // 机位
    /**
     * Any value other than 1, including the default 0, means the record still stands.
     */
    private int sys_del; // 1 表示记录已被系统删除
    private String info; // 说明
    private float amount; // 金额

    public String getFnum() {
        return fnum;
    }

    public String getAircraft_num() {
        return aircraft_num;
    }

    public String getForg() {
        return forg;
    }

    public String getFdst() {
        return fdst;
    }

    public String getParking() {
        return parking;
    }

    public int getSys_del() {
        return sys_del;
    }

    public String getInfo() {
        return info;
    }

    public float getAmount() {
        return amount;
    }
}
