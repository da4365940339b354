// Stand-in for the AMap SDK (com.amap.api.maps), which no registry serves here.
package com.amap.api.maps.model;

/** Builder for an Arc through three points; the map copies these values when the arc is added. */
public final class ArcOptions {
    private LatLng start, passed, end;
    private int strokeColor = 0xff000000;
    private float strokeWidth = 10f, zIndex;
    private boolean visible = true;

    public ArcOptions point(LatLng start, LatLng passed, LatLng end) {
        this.start = start;
        this.passed = passed;
        this.end = end;
        return this;
    }
    public ArcOptions strokeColor(int color) { this.strokeColor = color; return this; }
    public ArcOptions strokeWidth(float width) { this.strokeWidth = width; return this; }
    public ArcOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public ArcOptions visible(boolean visible) { this.visible = visible; return this; }

    public LatLng getStart() { return start; }
    public LatLng getPassed() { return passed; }
    public LatLng getEnd() { return end; }
    public int getStrokeColor() { return strokeColor; }
    public float getStrokeWidth() { return strokeWidth; }
    public float getZIndex() { return zIndex; }
    public boolean isVisible() { return visible; }
}
