/*
 * Serializable flight data carried inside Task. Times are boxed Longs, so a missing time stays
 * null instead of 0; TaskItemBinder checks std, etd and atd for null to choose between departure
 * and arrival text. isVIP is an Integer for the same reason, so a check must handle null before
 * comparing it with 1.
 */
package com.zenverio.goms.task.model;

import java.io.Serializable;
import java.util.List;

/**
 * 任务所属航班。时间均为秒；isVIP 为 1 时是要客航班。
 */
public final class TaskFlightBO implements Serializable {

    private String fnum;
    private String anum;
    private String stand;
    private List<String> boardingGate;
    private List<String> flightPath;
    private Integer isVIP;
    private String delayType_inner;
    private String delayType_outside;
    private String delayDescription;
    private Long std;
    private Long etd;
    private Long atd;
    private Long sta;
    private Long eta;
    private Long ata;

    public String getFnum() {
        return fnum;
    }

    public String getAnum() {
        return anum;
    }

    public String getStand() {
        return stand;
    }

    public List<String> getBoardingGate() {
        return boardingGate;
    }

    public List<String> getFlightPath() {
        return flightPath;
    }

    /**
     * Named like a boolean query, but returns the raw Integer, which may be null.
     */
    public Integer isVIP() {
        return isVIP;
    }

    public String getDelayType_inner() {
        return delayType_inner;
    }

    public String getDelayType_outside() {
        return delayType_outside;
    }

    public String getDelayDescription() {
        return delayDescription;
    }

    public Long getStd() {
        return std;
    }

    public Long getEtd() {
        return etd;
    }

    public Long getAtd() {
        return atd;
    }

    public Long getSta() {
        return sta;
    }

    public Long getEta() {
        return eta;
    }

    public Long getAta() {
        return ata;
    }
}
