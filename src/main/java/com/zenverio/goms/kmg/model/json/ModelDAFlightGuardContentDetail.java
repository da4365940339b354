/*
 * Second tree level: one flight's identifiers and departure times, plus a position marker. Every
 * field has a setter, so rows can be filled from data or built by hand.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 航班保障的一个航班（树的二级）；时间为秒，-1 表示表头行。
 */
public class ModelDAFlightGuardContentDetail extends TreeViewModel {

    private String fnum; // 航班号
    private String aircraft_num; // 机号
    private String parking; // 机位
    private String gate; // 登机口
    private String fdst; // 目的地
    /**
     * Value in seconds. -1 marks a header row, so check for it before formatting the value as a
     * time.
     */
    private long scheduled_deptime; // 计划起飞
    private long estimated_deptime; // 预计起飞
    /**
     * Being transient, it is skipped by Java serialization and by Gson's default handling, so it
     * never comes from data. It must be set through setChildPosition, and it defaults to 0, the
     * header position.
     */
    private transient int childPosition; // 在本类中的位置，0 为表头行

    public String getFnum() {
        return fnum;
    }

    public void setFnum(String fnum) {
        this.fnum = fnum;
    }

    public String getAircraft_num() {
        return aircraft_num;
    }

    public void setAircraft_num(String aircraft_num) {
        this.aircraft_num = aircraft_num;
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public String getGate() {
        return gate;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }

    public String getFdst() {
        return fdst;
    }

    public void setFdst(String fdst) {
        this.fdst = fdst;
    }

    public long getScheduled_deptime() {
        return scheduled_deptime;
    }

    public void setScheduled_deptime(long scheduled_deptime) {
        this.scheduled_deptime = scheduled_deptime;
    }

    public long getEstimated_deptime() {
        return estimated_deptime;
    }

    public void setEstimated_deptime(long estimated_deptime) {
        this.estimated_deptime = estimated_deptime;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }
}
