/*
 * Static helpers that turn the app's own coordinates and plane positions into AMap LatLng values
 * through GeoArcUtils.gpsToGaoDeCoord with the application context. They also measure the distance
 * between two AMap points with DistanceUtil. The constructor is private, and the single instance
 * is built in the static block.
 */
package com.zenverio.android.adsb.map.amap;

import com.amap.api.maps.model.LatLng;
import com.zenverio.android.adsb.DistanceUtil;
import com.zenverio.android.adsb.map.GeoArcUtils;
import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.android.app.BaseApplication;

/**
 *
 * 安卓高德地图坐标转换
 */
public final class MapCoordinates {
    private MapCoordinates() {
    }

    /**
     * Assigned once in the static initializer at the end of the class.
     */
    public static final MapCoordinates instance;

    public static final LatLng planeToLatLng(AdsbPlane plane) {
        return toGaoDeLatLng(new com.zenverio.android.adsb.modules.LatLng(plane.getLat(), plane.getLng()));
    }

    /**
     * @param start
     *            起点坐标
     * @param end
     *            终点坐标
     * @return 距离
     */
    public static final double distance(LatLng start, LatLng end) {
        // The latitude and longitude are passed to DistanceUtil as they are, with no coordinate
        // conversion in either direction.
        return DistanceUtil.distance(new com.zenverio.android.adsb.modules.LatLng(start.latitude, start.longitude),
                new com.zenverio.android.adsb.modules.LatLng(end.latitude, end.longitude));
    }

    /**
     * {@link com.zenverio.android.adsb.modules.LatLng} 转 {@link LatLng }
     */
    public static final LatLng toGaoDeLatLng(com.zenverio.android.adsb.modules.LatLng sourceLatlng){
        return GeoArcUtils.gpsToGaoDeCoord(BaseApplication.getAppContext(), new LatLng(sourceLatlng.getLat(), sourceLatlng.getLng()));
    }

    static {
        instance = new MapCoordinates();
    }
}
