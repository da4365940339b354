/*
 * Static helpers for map points and the map camera; the class holds no state. gpsToGaoDeCoord
 * shifts a WGS-84 point. It evaluates two polynomial-and-sine series on the point's offset from
 * longitude 105, latitude 35, then turns the results into degrees using the ellipsoid's curvature
 * at that latitude. Every camera helper goes through animateCamera, so each new camera move first
 * stops the one in progress.
 */
package com.zenverio.android.adsb.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.zenverio.android.adsb.PointInterpolator;

/**
 * 地图坐标与镜头工具：GPS 坐标转高德坐标、方位角、弧线中间点、地图可视范围和镜头动画。
 */
public final class GeoArcUtils {
    // GCJ-02 偏移所用的椭球参数
    private static final double AXIS = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * Only static members; no instances.
     */
    private GeoArcUtils() {
    }

    /**
     * GPS (WGS-84) to AMap (GCJ-02) coordinates, as AMap's CoordinateConverter does for GPS
     * input. Points outside China are returned unchanged; null gives null.
     */
    public static LatLng gpsToGaoDeCoord(Context context, LatLng gps) {
        if (gps == null) {
            return null;
        }
        double lat = gps.latitude, lng = gps.longitude;
        // Points outside this latitude/longitude box get no shift and are returned as the same
        // object.
        if (outOfChina(lat, lng)) {
            return gps;
        }
        // x is the longitude offset and y the latitude offset, in degrees, from the series'
        // reference point.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        // magic is 1 - e² sin²(lat), which the two curvature radii below are built from.
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The latitude shift is treated as an arc length and divided by the meridian radius of
        // curvature a(1 - e²)/magic^1.5, then scaled by 180/π to get degrees.
        dLat = (dLat * 180.0) / ((AXIS * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        // The longitude shift uses the radius of the parallel, (a/√magic)·cos(lat), so the same
        // shift is more degrees of longitude at higher latitude.
        dLng = (dLng * 180.0) / (AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(lat + dLat, lng + dLng);
    }

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * An airport position of a track (already in AMap coordinates, as ModelAreaAircraft gives it)
     * as a map point; null stays null.
     */
    public static LatLng toLatLng(Context context, LatLng position) {
        if (position == null) {
            return null;
        }
        // A new LatLng with the same numbers; no coordinate shift is applied.
        return new LatLng(position.latitude, position.longitude);
    }

    /**
     * Initial great-circle bearing from a to b, degrees clockwise from north in [0, 360).
     */
    public static double bearingBetween(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        // y and x are the east and north parts of the initial direction. From (0, 0) to (0, 1)
        // this gives y = sin(1°), x = 0, so the bearing is 90. Toward (0, -1) atan2 gives -90, and
        // (-90 + 360) % 360 = 270.
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
    }

    /**
     * 弧线经过的中间点，见 {@link PointInterpolator#interpolate(LatLng, LatLng, int)}
     */
    public static LatLng getArcPoint(LatLng start, LatLng end, int angle) {
        return PointInterpolator.interpolate(start, end, angle);
    }

    /**
     * 地图当前可视范围
     */
    public static LatLngBounds getBounds(AMap map) {
        // The bounds of what the projection reports as visible right now.
        return map.getProjection().getVisibleRegion().latLngBounds;
    }

    /**
     * Stops a running camera animation, then animates to the update in duration ms.
     */
    public static void animateCamera(AMap map, CameraUpdate update, long duration, AMap.CancelableCallback callback) {
        map.stopAnimation();
        map.animateCamera(update, duration, callback);
    }

    /**
     * 镜头移到该点，缩放级别不变
     */
    public static void animateTo(AMap map, LatLng target, long duration) {
        if (target == null) return;
        animateCamera(map, CameraUpdateFactory.newLatLng(target), duration, null);
    }

    /**
     * Sets centre and zoom in one camera update; a null target does nothing.
     */
    public static void animateToZoom(AMap map, LatLng target, float zoom, long duration) {
        if (target == null) return;
        animateCamera(map, CameraUpdateFactory.newLatLngZoom(target, zoom), duration, null);
    }

    /**
     * Frames every non-null point with padding pixels; nothing happens without a point.
     */
    public static void animateToBounds(AMap map, int padding, long duration, LatLng... points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Records whether at least one point was included, so build() is only reached when the
        // builder holds a point.
        boolean any = false;
        if (points != null) {
            for (LatLng p : points) {
                if (p != null) {
                    builder.include(p);
                    any = true;
                }
            }
        }
        if (!any) return;
        // padding is applied in pixels around the box of the included points.
        animateCamera(map, CameraUpdateFactory.newLatLngBounds(builder.build(), padding), duration, null);
    }
}
