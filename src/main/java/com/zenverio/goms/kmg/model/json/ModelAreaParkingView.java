/*
 * Map-side wrapper that joins a stand's geometry (ModelAreaParkingPlace) with its flights
 * (ModelAreaParkingDynamic) and with the AMap Text and Marker drawn for it. All five fields are
 * plain mutable references with getters and setters; they start as null or false. The class only
 * holds these references and does not itself draw, update or remove the map objects.
 */
package com.zenverio.goms.kmg.model.json;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Text;

/**
 * 地图上一个停机位的显示对象：机位、其上的航班、编号标签与飞机图标。
 */
public class ModelAreaParkingView {

    private ModelAreaParkingPlace modelAreaParkingPlace;
    private ModelAreaParkingDynamic modelAreaParkingDynamic;
    private Text parkingNum; // 机位编号标签
    private Marker parkingPlane; // 飞机图标
    /**
     * Its own flag, independent of ModelAreaParkingDynamic.hasPlane; changing one leaves the other
     * as it was.
     */
    private boolean hasPlane;

    public ModelAreaParkingPlace getModelAreaParkingPlace() {
        return modelAreaParkingPlace;
    }

    public void setModelAreaParkingPlace(ModelAreaParkingPlace modelAreaParkingPlace) {
        this.modelAreaParkingPlace = modelAreaParkingPlace;
    }

    public ModelAreaParkingDynamic getModelAreaParkingDynamic() {
        return modelAreaParkingDynamic;
    }

    public void setModelAreaParkingDynamic(ModelAreaParkingDynamic modelAreaParkingDynamic) {
        this.modelAreaParkingDynamic = modelAreaParkingDynamic;
    }

    public Text getParkingNum() {
        return parkingNum;
    }

    public void setParkingNum(Text parkingNum) {
        this.parkingNum = parkingNum;
    }

    public Marker getParkingPlane() {
        return parkingPlane;
    }

    /**
     * Swapping the reference does not remove the previous Marker from the map; that needs remove()
     * on the old object.
     */
    public void setParkingPlane(Marker parkingPlane) {
        this.parkingPlane = parkingPlane;
    }

    public boolean isHasPlane() {
        return hasPlane;
    }

    public void setHasPlane(boolean hasPlane) {
        this.hasPlane = hasPlane;
    }
}
