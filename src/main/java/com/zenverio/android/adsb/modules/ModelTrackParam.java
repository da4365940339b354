/*
 * Carries the parameters for drawing one aircraft's track: its number, speed, departure and
 * arrival positions, timing values and a percentage, plus an optional list of segment parameters
 * of the same type. Every member is a plain accessor except isDeparture.
 */
package com.zenverio.android.adsb.modules;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class ModelTrackParam {
    private String aircraftNum;
    private double speed;
    private LatLng depPosition;
    @Deprecated
    private LatLng arrPosition;
    /**
     * Arrival position that FlightPathModel passes to its animator; arrPosition is the deprecated
     * counterpart.
     */
    private LatLng arrLatlng;
    private long startTime;
    private long endTime;
    private int percentage;
    private boolean isArr;

    public long getDepartureActualTime() {
        return departureActualTime;
    }

    public void setDepartureActualTime(long departureActualTime) {
        this.departureActualTime = departureActualTime;
    }

    private long departureActualTime;


    public long getArrivalEstimateTime() {
        return arrivalEstimateTime;
    }

    public void setArrivalEstimateTime(long arrivalEstimateTime) {
        this.arrivalEstimateTime = arrivalEstimateTime;
    }

    private long arrivalEstimateTime;


    public List<ModelTrackParam> getSegments() {
        return segments;
    }

    public void setSegments(List<ModelTrackParam> segments) {
        this.segments = segments;
    }

    /**
     * isDeparture still reads this despite the deprecation.
     */
    @Deprecated
    private List<ModelTrackParam> segments;

    public String getAircraftNum() {
        return aircraftNum;
    }

    public void setAircraftNum(String aircraftNum) {
        this.aircraftNum = aircraftNum;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public LatLng getDepPosition() {
        return depPosition;
    }

    public void setDepPosition(LatLng depPosition) {
        this.depPosition = depPosition;
    }

    @Deprecated
    public LatLng getArrPosition() {
        return arrPosition;
    }

    @Deprecated
    public void setArrPosition(LatLng arrPosition) {
        this.arrPosition = arrPosition;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPercentage() {
        return percentage;
    }


    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }


    public LatLng getArrLatlng() {
        return arrLatlng;
    }

    public void setArrLatlng(LatLng arrLatlng) {
        this.arrLatlng = arrLatlng;
    }

    public boolean isArr() {
        return isArr;
    }

    public void setArr(boolean arr) {
        isArr = arr;
    }

    /**
     * When segments exist, defers to the first segment, which may recurse into its own segments.
     * Otherwise it is true when the actual departure time or the start time is positive; for
     * example, 0 and 1200 give true, while 0 and 0 give false.
     */
    public boolean isDeparture() {
        if (segments != null && !segments.isEmpty()) {
            return segments.get(0).isDeparture();
        }
        return departureActualTime > 0 || startTime > 0 ? true : false;
    }
}
