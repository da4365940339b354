// Stand-in for the AMap SDK (com.amap.api.maps), which no registry serves here.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** A line on the map; its state lives in the options it was added with. */
public final class Polyline {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final String id = "Polyline" + NEXT_ID.incrementAndGet();
    private final Collection<?> owner;
    private final PolylineOptions options;
    private boolean removed;

    /** Called by AMap.addPolyline; owner is the map's polyline list. */
    public Polyline(PolylineOptions options, Collection<?> owner) {
        this.options = options;
        this.owner = owner;
    }

    public String getId() { return id; }
    public PolylineOptions getOptions() { return options; }

    /** A copy of the points; change them through setPoints. */
    public List<LatLng> getPoints() { return new ArrayList<>(options.getPoints()); }
    public void setPoints(List<LatLng> points) { options.setPoints(points); }
    public boolean isVisible() { return options.isVisible(); }
    public void setVisible(boolean visible) { options.visible(visible); }
    public int getColor() { return options.getColor(); }
    public void setColor(int color) { options.color(color); }
    public float getWidth() { return options.getWidth(); }
    public void setWidth(float width) { options.width(width); }
    public float getZIndex() { return options.getZIndex(); }
    public void setZIndex(float zIndex) { options.zIndex(zIndex); }

    /** Stand-in helper: true once remove() ran. */
    public boolean isRemoved() { return removed; }

    public void remove() {
        removed = true;
        owner.remove(this);
    }
}
