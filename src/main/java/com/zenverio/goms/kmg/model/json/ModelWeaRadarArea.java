/*
 * Holds the bounds of the radar image as two corners, lower-left and upper-right. Each corner is a
 * latitude and longitude in degrees, and the bounds can be used to place the image on a map.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 雷达图覆盖范围：左下角与右上角的经纬度。
 */
public class ModelWeaRadarArea {

    private double latleftdown;
    private double longleftdown;
    private double latrightup;
    private double longrightup;

    public double getLatleftdown() {
        return latleftdown;
    }

    public double getLongleftdown() {
        return longleftdown;
    }

    public double getLatrightup() {
        return latrightup;
    }

    public double getLongrightup() {
        return longrightup;
    }
}
