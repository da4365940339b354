// Stand-in for the AMap SDK (com.amap.api.maps), which no registry serves here.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Screen/map conversion for one camera and view size: Web Mercator with 256-pixel tiles, the
 * camera target at the view centre; tilt and bearing are ignored.
 */
public final class Projection {
    static final double TILE = 256.0;
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /** World x in pixels at zoom 0, 0..256. */
    static double worldX(double lng) {
        return (lng + 180.0) / 360.0 * TILE;
    }

    /** World y in pixels at zoom 0, 0..256 (north at 0). */
    static double worldY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * TILE;
    }

    static double lngOf(double worldX) {
        return worldX / TILE * 360.0 - 180.0;
    }

    static double latOf(double worldY) {
        double n = Math.PI * (1 - 2 * worldY / TILE);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    private double scale() {
        return Math.pow(2, camera.zoom);
    }

    public Point toScreenLocation(LatLng p) {
        double s = scale();
        double x = (worldX(p.longitude) - worldX(camera.target.longitude)) * s + width / 2.0;
        double y = (worldY(p.latitude) - worldY(camera.target.latitude)) * s + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point p) {
        double s = scale();
        double wx = worldX(camera.target.longitude) + (p.x - width / 2.0) / s;
        double wy = worldY(camera.target.latitude) + (p.y - height / 2.0) / s;
        return new LatLng(latOf(wy), lngOf(wx));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds = new LatLngBounds.Builder().include(nearLeft).include(nearRight)
                .include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
