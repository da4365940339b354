// Stand-in for the AMap SDK (com.amap.api.maps), which no registry serves here.
package com.amap.api.maps.model;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

/** A point icon on the map; it keeps the state it is given and leaves its map's list on remove(). */
public final class Marker {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final String id = "Marker" + NEXT_ID.incrementAndGet();
    private final Collection<?> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU, anchorV;
    private String title, snippet;
    private float rotateAngle, zIndex;
    private boolean visible, flat, infoWindowEnable, infoWindowShown, removed;
    private Object object;

    /** Called by AMap.addMarker; owner is the map's marker list. */
    public Marker(MarkerOptions o, Collection<?> owner) {
        this.owner = owner;
        position = o.getPosition();
        icon = o.getIcon();
        anchorU = o.getAnchorU();
        anchorV = o.getAnchorV();
        title = o.getTitle();
        snippet = o.getSnippet();
        rotateAngle = o.getRotateAngle();
        zIndex = o.getZIndex();
        visible = o.isVisible();
        flat = o.isFlat();
        infoWindowEnable = o.isInfoWindowEnable();
    }

    public String getId() { return id; }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public float getRotateAngle() { return rotateAngle; }
    public void setRotateAngle(float angle) { this.rotateAngle = angle; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isFlat() { return flat; }
    public void setFlat(boolean flat) { this.flat = flat; }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }
    public boolean isInfoWindowEnable() { return infoWindowEnable; }
    public void setInfoWindowEnable(boolean enable) { infoWindowEnable = enable; if (!enable) infoWindowShown = false; }
    /**
     * Nothing is drawn here: the SDK shows the info window over the map, while this stub only sets
     * the flag that isInfoWindowShown reads, and only when info windows are enabled.
     */
    public void showInfoWindow() { infoWindowShown = infoWindowEnable; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }

    /** Stand-in helper: true once remove() ran. */
    public boolean isRemoved() { return removed; }

    public void remove() {
        removed = true;
        visible = false;
        owner.remove(this);
    }

    /** The marker's current state as options (a fresh copy). */
    public MarkerOptions getOptions() {
        return new MarkerOptions().position(position).icon(icon).anchor(anchorU, anchorV).title(title)
                .snippet(snippet).rotateAngle(rotateAngle).zIndex(zIndex).visible(visible).setFlat(flat)
                .infoWindowEnable(infoWindowEnable);
    }

    /** The icon as a one-element list, as the SDK's getIcons() gives it. */
    public java.util.ArrayList<BitmapDescriptor> getIcons() {
        java.util.ArrayList<BitmapDescriptor> list = new java.util.ArrayList<>();
        if (icon != null) list.add(icon);
        return list;
    }

    @Override
    public String toString() {
        return id + "(" + title + " @ " + position + ")";
    }
}
