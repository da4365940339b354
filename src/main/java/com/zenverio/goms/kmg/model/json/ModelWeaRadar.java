/*
 * Describes a radar overlay: the frames shown in turn, and the area they cover. The area is given
 * three ways: as corner coordinates, as text, and as a list of four numbers.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 雷达图：各帧图片与覆盖范围。lonlat 为“经度,纬度”文字，lon_lat 为范围的四个数。
 */
public class ModelWeaRadar {

    private List<ModelWeaRadarPart> imgs;
    private ModelWeaRadarArea area;
    private String lonlat;
    private List<Double> lon_lat;

    public List<ModelWeaRadarPart> getImgs() {
        return imgs;
    }

    public ModelWeaRadarArea getArea() {
        return area;
    }

    public String getLonlat() {
        return lonlat;
    }

    public List<Double> getLon_lat() {
        return lon_lat;
    }
}
