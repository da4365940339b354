// Stand-in for the AMap SDK (com.amap.api.maps), which no registry serves here.
package com.amap.api.maps.model;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

/** An arc on the map, with the points and style copied from its options when it was added. */
public final class Arc {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final String id = "Arc" + NEXT_ID.incrementAndGet();
    private final Collection<?> owner;
    private final LatLng start, passed, end;
    private int strokeColor;
    private float strokeWidth, zIndex;
    private boolean visible, removed;

    /** Called by AMap.addArc; owner is the map's arc list. */
    public Arc(ArcOptions o, Collection<?> owner) {
        this.owner = owner;
        start = o.getStart();
        passed = o.getPassed();
        end = o.getEnd();
        strokeColor = o.getStrokeColor();
        strokeWidth = o.getStrokeWidth();
        zIndex = o.getZIndex();
        visible = o.isVisible();
    }

    public String getId() { return id; }
    public LatLng getStart() { return start; }
    public LatLng getPassed() { return passed; }
    public LatLng getEnd() { return end; }
    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int color) { strokeColor = color; }
    public float getStrokeWidth() { return strokeWidth; }
    public void setStrokeWidth(float width) { strokeWidth = width; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    /** Stand-in helper: true once remove() ran. */
    public boolean isRemoved() { return removed; }

    public void remove() {
        removed = true;
        owner.remove(this);
    }
}
