// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves here.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * The view shown at a highlighted value.
 */
public interface IMarker {

    /** Where the marker goes relative to the value's point. */
    MPPointF getOffset();

    /** The offset to use when the point is at posX, posY (pixels). */
    MPPointF getOffsetForDrawingAtPoint(float posX, float posY);

    /** Updates the content for the highlighted entry. */
    void refreshContent(Entry e, Highlight highlight);
}
