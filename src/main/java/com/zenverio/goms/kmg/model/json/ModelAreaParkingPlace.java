/*
 * Read-only stand geometry: a numeric id, a display number, parent/child links kept as strings,
 * and an outline of map points. The class has no setters.
 */
package com.zenverio.goms.kmg.model.json;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * 一个停机位：编号、父子机位与轮廓坐标。
 */
public class ModelAreaParkingPlace {

    private int parking_id;
    private String parking_num;
    /**
     * A string while parking_id is an int, so the two need conversion before they can be compared.
     */
    private String parent_parking_id; // 父机位 id，子机位才有
    /**
     * Several ids packed into one string, so readers split it on commas before matching them
     * against parking_id.
     */
    private String child_parking_id; // 子机位 id，以逗号分隔
    private List<LatLng> latLngs; // 轮廓顶点

    public int getParking_id() {
        return parking_id;
    }

    public String getParking_num() {
        return parking_num;
    }

    public String getParent_parking_id() {
        return parent_parking_id;
    }

    public String getChild_parking_id() {
        return child_parking_id;
    }

    public List<LatLng> getLatLngs() {
        return latLngs;
    }
}
