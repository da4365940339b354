// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves here.
package com.github.mikephil.charting.utils;

/**
 * Geometry helpers.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Sets outputPoint to the point at dist from center in direction angle (degrees, clockwise
     * from the x axis).
     */
    public static void getPosition(MPPointF center, float dist, float angle, MPPointF outputPoint) {
        outputPoint.x = (float) (center.x + dist * Math.cos(Math.toRadians(angle)));
        outputPoint.y = (float) (center.y + dist * Math.sin(Math.toRadians(angle)));
    }
}
