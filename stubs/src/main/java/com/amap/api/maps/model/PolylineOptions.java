// Stand-in for the AMap SDK (com.amap.api.maps), which no registry serves here.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Builder for a Polyline; the polyline keeps this object and reports it from getOptions(). */
public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private List<Integer> colorValues;
    private float width = 10f, zIndex;
    private int color = 0xff000000;
    private boolean dottedLine, geodesic, visible = true;

    public PolylineOptions add(LatLng... pts) { points.addAll(Arrays.asList(pts)); return this; }
    public PolylineOptions addAll(Iterable<LatLng> pts) { for (LatLng p : pts) points.add(p); return this; }
    public void setPoints(List<LatLng> pts) { points.clear(); if (pts != null) points.addAll(pts); }
    public PolylineOptions width(float width) { this.width = width; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    /**
     * Colour values, the dotted flag and the geodesic flag are only stored here. In the SDK they
     * change the drawn line through per-segment colours, dashes and a great-circle path, while
     * this stub's Polyline reads none of them.
     */
    public PolylineOptions colorValues(List<Integer> colors) { this.colorValues = colors; return this; }
    public PolylineOptions setDottedLine(boolean dotted) { this.dottedLine = dotted; return this; }
    public PolylineOptions geodesic(boolean geodesic) { this.geodesic = geodesic; return this; }
    public PolylineOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public PolylineOptions visible(boolean visible) { this.visible = visible; return this; }

    public List<LatLng> getPoints() { return points; }
    public List<Integer> getColorValues() { return colorValues; }
    public float getWidth() { return width; }
    public int getColor() { return color; }
    public boolean isDottedLine() { return dottedLine; }
    public boolean isGeodesic() { return geodesic; }
    public float getZIndex() { return zIndex; }
    public boolean isVisible() { return visible; }
}
