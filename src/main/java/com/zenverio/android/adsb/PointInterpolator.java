package com.zenverio.android.adsb;

import com.amap.api.maps.model.LatLng;

/**
 * 推算点：沿航向前进一段距离的点，和两点间弧线的中间点。
 */
public final class PointInterpolator {

    private PointInterpolator() {
    }

    /**
     * The point reached from {@code from} after {@code distance} metres along the great circle
     * that starts with {@code heading} (degrees clockwise from north).
     */
    public static LatLng interpolate(LatLng from, double heading, double distance) {
        double delta = distance / DistanceUtil.EARTH_RADIUS;
        double theta = Math.toRadians(heading);
        double lat1 = Math.toRadians(from.latitude);
        double lng1 = Math.toRadians(from.longitude);
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(delta)
                + Math.cos(lat1) * Math.sin(delta) * Math.cos(theta));
        double lng2 = lng1 + Math.atan2(Math.sin(theta) * Math.sin(delta) * Math.cos(lat1),
                Math.cos(delta) - Math.sin(lat1) * Math.sin(lat2));
        return new LatLng(Math.toDegrees(lat2), Math.toDegrees(lng2));
    }

    /**
     * The middle point of a circular arc from start to end that leaves start at {@code angle}
     * degrees to the left of the straight line, so the arc bows to the left of the direction of
     * travel. Equal points give start.
     */
    public static LatLng interpolate(LatLng start, LatLng end, int angle) {
        // 在经度按纬度余弦缩放后的平面上计算
        double scale = Math.cos(Math.toRadians((start.latitude + end.latitude) / 2));
        if (scale < 1e-6) scale = 1e-6;
        double x1 = start.longitude * scale, y1 = start.latitude;
        double x2 = end.longitude * scale, y2 = end.latitude;
        double dx = x2 - x1, dy = y2 - y1;
        double chord = Math.sqrt(dx * dx + dy * dy);
        if (chord == 0) {
            return start;
        }
        // 拱高 = 半弦长 * tan(angle / 2)
        double sagitta = chord / 2 * Math.tan(Math.toRadians(angle) / 2);
        double mx = (x1 + x2) / 2 - dy / chord * sagitta;
        double my = (y1 + y2) / 2 + dx / chord * sagitta;
        return new LatLng(my, mx / scale);
    }
}
