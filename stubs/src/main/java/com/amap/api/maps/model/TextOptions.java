// Stand-in for the AMap SDK (com.amap.api.maps), which no registry serves here.
package com.amap.api.maps.model;

import android.graphics.Typeface;

/** Builder for a Text label; the map copies these values when the label is added. */
public final class TextOptions {
    private LatLng position;
    private String text;
    private int fontColor = 0xff000000, backgroundColor = 0xffffffff, fontSize = 20;
    private Typeface typeface = Typeface.DEFAULT;
    private float zIndex, rotate;
    private boolean visible = true;
    private Object object;

    public TextOptions position(LatLng position) { this.position = position; return this; }
    public TextOptions text(String text) { this.text = text; return this; }
    public TextOptions fontColor(int color) { this.fontColor = color; return this; }
    public TextOptions backgroundColor(int color) { this.backgroundColor = color; return this; }
    public TextOptions fontSize(int size) { this.fontSize = size; return this; }
    public TextOptions typeface(Typeface typeface) { this.typeface = typeface; return this; }
    public TextOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public TextOptions rotate(float rotate) { this.rotate = rotate; return this; }
    public TextOptions visible(boolean visible) { this.visible = visible; return this; }
    public TextOptions setObject(Object object) { this.object = object; return this; }

    public LatLng getPosition() { return position; }
    public String getText() { return text; }
    public int getFontColor() { return fontColor; }
    public int getBackgroundColor() { return backgroundColor; }
    public int getFontSize() { return fontSize; }
    public Typeface getTypeface() { return typeface; }
    public float getZIndex() { return zIndex; }
    public float getRotate() { return rotate; }
    public boolean isVisible() { return visible; }
    public Object getObject() { return object; }
}
