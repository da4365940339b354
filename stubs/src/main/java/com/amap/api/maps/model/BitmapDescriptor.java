// Stand-in for the AMap SDK (com.amap.api.maps), which no registry serves here.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** An icon image. Resource and path icons are not decoded; equal sources give equal descriptors. */
public final class BitmapDescriptor {
    private final String source;
    private final Bitmap bitmap;

    BitmapDescriptor(String source, Bitmap bitmap) {
        this.source = source;
        this.bitmap = bitmap;
    }

    /** Stand-in helper: "resource:<id>", "path:<path>" or "bitmap:<hash>". */
    public String getSource() {
        return source;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapDescriptor && source.equals(((BitmapDescriptor) o).source);
    }

    @Override
    public int hashCode() {
        return source.hashCode();
    }

    @Override
    public String toString() {
        return "BitmapDescriptor(" + source + ")";
    }
}
