// Stand-in for the AMap SDK (com.amap.api.maps), which no registry serves here.
package com.amap.api.maps.model;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

/** An image over a geographic rectangle; it keeps the state it is given. */
public final class GroundOverlay {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final String id = "GroundOverlay" + NEXT_ID.incrementAndGet();
    private final Collection<?> owner;
    private BitmapDescriptor image;
    private LatLngBounds bounds;
    private float zIndex, transparency;
    private boolean visible, removed;

    /** Called by AMap.addGroundOverlay; owner is the map's overlay list. */
    public GroundOverlay(GroundOverlayOptions o, Collection<?> owner) {
        this.owner = owner;
        image = o.getImage();
        bounds = o.getBounds();
        zIndex = o.getZIndex();
        transparency = o.getTransparency();
        visible = o.isVisible();
    }

    public String getId() { return id; }
    /** Stand-in helper: the image last set. */
    public BitmapDescriptor getImage() { return image; }
    public void setImage(BitmapDescriptor image) { this.image = image; }
    public LatLngBounds getBounds() { return bounds; }
    public void setPositionFromBounds(LatLngBounds bounds) { this.bounds = bounds; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public float getTransparency() { return transparency; }
    public void setTransparency(float transparency) { this.transparency = transparency; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    /** Stand-in helper: true once remove() ran. */
    public boolean isRemoved() { return removed; }

    public void remove() {
        removed = true;
        owner.remove(this);
    }
}
