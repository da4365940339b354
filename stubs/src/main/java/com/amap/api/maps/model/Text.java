// Stand-in for the AMap SDK (com.amap.api.maps), which no registry serves here.
package com.amap.api.maps.model;

import android.graphics.Typeface;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

/** A text label on the map; it keeps the state it is given and leaves its map's list on remove(). */
public final class Text {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final String id = "Text" + NEXT_ID.incrementAndGet();
    private final Collection<?> owner;
    private LatLng position;
    private String text;
    private int fontColor, backgroundColor, fontSize;
    private Typeface typeface;
    private float zIndex, rotate;
    private boolean visible, removed;
    private Object object;

    /** Called by AMap.addText; owner is the map's text list. */
    public Text(TextOptions o, Collection<?> owner) {
        this.owner = owner;
        position = o.getPosition();
        text = o.getText();
        fontColor = o.getFontColor();
        backgroundColor = o.getBackgroundColor();
        fontSize = o.getFontSize();
        typeface = o.getTypeface();
        zIndex = o.getZIndex();
        rotate = o.getRotate();
        visible = o.isVisible();
        object = o.getObject();
    }

    public String getId() { return id; }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getFontColor() { return fontColor; }
    public void setFontColor(int color) { fontColor = color; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public int getFontSize() { return fontSize; }
    public void setFontSize(int size) { fontSize = size; }
    public Typeface getTypeface() { return typeface; }
    public void setTypeface(Typeface typeface) { this.typeface = typeface; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public float getRotate() { return rotate; }
    public void setRotate(float rotate) { this.rotate = rotate; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }

    /** Stand-in helper: true once remove() ran. */
    public boolean isRemoved() { return removed; }

    public void remove() {
        removed = true;
        owner.remove(this);
    }
}
