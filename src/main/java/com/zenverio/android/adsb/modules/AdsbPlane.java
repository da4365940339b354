package com.zenverio.android.adsb.modules;

import com.amap.api.maps.model.LatLng;
import com.zenverio.android.adsb.map.amap.MapCoordinates;

import java.util.Locale;

/**
 * 一架飞机的一次 ADS-B 定位（长连接推送，或航迹查询回复中的一点）。
 * <p>
 * lat/lng are the received WGS-84 degrees; -9999 marks a value the feed did not have (see
 * AdsbPlaneConverter), as for ang, spd (km/h), vspd and alt (m). time is in epoch seconds. Two
 * planes are equal when their registrations (anum) are equal ignoring case.
 */
public class AdsbPlane implements Cloneable {
    private String anum;
    private String fnum;
    private double lng;
    private double lat;
    private long time;
    private double ang;
    private double spd;
    private double vspd;
    private double alt;
    private int squawk;
    private String airline;
    private String org;
    private String dst;

    /**
     * 地图（高德）坐标；没有设定时由 lat/lng 换算
     */
    private transient LatLng latLng;

    public String getAnum() {
        return anum;
    }

    public void setAnum(String anum) {
        this.anum = anum;
    }

    public String getFnum() {
        return fnum;
    }

    public void setFnum(String fnum) {
        this.fnum = fnum;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getAng() {
        return ang;
    }

    public void setAng(double ang) {
        this.ang = ang;
    }

    public double getSpd() {
        return spd;
    }

    public void setSpd(double spd) {
        this.spd = spd;
    }

    public double getVspd() {
        return vspd;
    }

    public void setVspd(double vspd) {
        this.vspd = vspd;
    }

    public double getAlt() {
        return alt;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public int getSquawk() {
        return squawk;
    }

    public void setSquawk(int squawk) {
        this.squawk = squawk;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    /**
     * 是否有位置：经纬度都不是 -9999
     */
    public boolean hasPosition() {
        return lat != -9999 && lng != -9999;
    }

    /**
     * The map point: the one set by setLatLng, else lat/lng converted to AMap coordinates; null
     * when the plane has no position.
     */
    public LatLng getLatLng() {
        if (latLng != null) {
            return latLng;
        }
        return hasPosition() ? MapCoordinates.planeToLatLng(this) : null;
    }

    /**
     * 设定地图坐标（已是高德坐标），lat/lng 不变
     */
    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    @Override
    public AdsbPlane clone() throws CloneNotSupportedException {
        return (AdsbPlane) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdsbPlane)) return false;
        String other = ((AdsbPlane) o).anum;
        return anum == null ? other == null : anum.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        return anum == null ? 0 : anum.toUpperCase(Locale.ROOT).hashCode();
    }

    @Override
    public String toString() {
        return "AdsbPlane{" + anum + " " + fnum + " @" + lat + "," + lng + " t=" + time
                + " alt=" + alt + " spd=" + spd + " ang=" + ang + "}";
    }
}
