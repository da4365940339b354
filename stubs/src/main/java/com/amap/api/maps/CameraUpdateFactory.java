// Stand-in for the AMap SDK (com.amap.api.maps), which no registry serves here.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** Makes CameraUpdates. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate("position " + position, (c, w, h) -> position);
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate("target " + target,
                (c, w, h) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate("target " + target + " zoom " + zoom,
                (c, w, h) -> new CameraPosition(target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate("zoom " + zoom, (c, w, h) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate("zoom in", (c, w, h) -> new CameraPosition(c.target, c.zoom + 1, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate("zoom out", (c, w, h) -> new CameraPosition(c.target, c.zoom - 1, c.tilt, c.bearing));
    }

    /** Centres the bounds and picks the largest zoom at which they fit inside the padded view. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate("bounds " + bounds + " padding " + padding, (c, w, h) -> {
            if (bounds == null || bounds.southwest == null || bounds.northeast == null) return c;
            double x1 = Projection.worldX(bounds.southwest.longitude), x2 = Projection.worldX(bounds.northeast.longitude);
            double y1 = Projection.worldY(bounds.northeast.latitude), y2 = Projection.worldY(bounds.southwest.latitude);
            LatLng centre = new LatLng(Projection.latOf((y1 + y2) / 2), Projection.lngOf((x1 + x2) / 2));
            double availW = Math.max(1, w - 2 * padding), availH = Math.max(1, h - 2 * padding);
            double zx = x2 > x1 ? Math.log(availW / (x2 - x1)) / Math.log(2) : AMap.MAX_ZOOM;
            double zy = y2 > y1 ? Math.log(availH / (y2 - y1)) / Math.log(2) : AMap.MAX_ZOOM;
            return new CameraPosition(centre, (float) Math.min(zx, zy), 0f, 0f);
        });
    }
}
