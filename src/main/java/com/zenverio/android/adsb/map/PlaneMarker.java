package com.zenverio.android.adsb.map;

import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.android.adsb.modules.LatLng;

/**
 * 地图上的一架飞机（或它的航迹）。
 */
public interface PlaneMarker {

    /**
     * 注册号；还没有飞机时为 null
     */
    String getAnum();

    /**
     * The last received position, in GPS (WGS-84) degrees as the feed gives it; null before the
     * first plane.
     */
    LatLng getLatLng();

    /**
     * 新位置；已移除的标记不再变化
     */
    void updatePlane(AdsbPlane plane);

    /**
     * 标签模式，见 {@link com.zenverio.android.adsb.modules.LabelModel}
     */
    void changeLabel(int model);

    void setVisible(boolean visible);

    /**
     * 还在使用（没有 remove）
     */
    boolean isActive();

    /**
     * True when other stands for the same marker on the map (itself, or a TrackedMarker around
     * it).
     */
    boolean isSameMarker(PlaneMarker other);

    /**
     * Forgets the running movement, so the next position is taken at once.
     */
    void reset();

    /**
     * Takes the marker off the map but keeps it usable: the next updatePlane shows it again.
     */
    void clear();

    /**
     * 从地图移除，不再使用
     */
    void remove();
}
