/*
 * Computes the great-circle distance on a sphere of EARTH_RADIUS. PointInterpolator divides by the
 * same radius, so the points it projects agree with these distances.
 */
package com.zenverio.android.adsb;

import com.zenverio.android.adsb.modules.LatLng;

/**
 * 球面距离
 */
public final class DistanceUtil {
    /**
     * 地球平均半径（米）
     */
    static final double EARTH_RADIUS = 6371000.0;

    private DistanceUtil() {
    }

    /**
     * Great-circle distance in metres (haversine); one degree of latitude is about 111 km.
     */
    public static double distance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.getLat());
        double lat2 = Math.toRadians(end.getLat());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.getLng() - start.getLng());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Clamping sqrt(h) to 1 keeps asin defined when rounding pushes h just above 1, which can
        // happen for nearly antipodal points.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
