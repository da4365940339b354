// Stand-in for the AMap SDK (com.amap.api.maps), which no registry serves here.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** A camera change, made by CameraUpdateFactory and applied by AMap.moveCamera/animateCamera. */
public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    private final Change change;
    private final String description;

    CameraUpdate(String description, Change change) {
        this.description = description;
        this.change = change;
    }

    /** The position this update leads to from current, for a view of width x height pixels. */
    CameraPosition applyTo(CameraPosition current, int width, int height) {
        CameraPosition p = change.apply(current, width, height);
        if (p == null || p.target == null) return current;
        float zoom = Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, p.zoom));
        return new CameraPosition(p.target, zoom, p.tilt, p.bearing);
    }

    @Override
    public String toString() {
        return "CameraUpdate(" + description + ")";
    }
}
