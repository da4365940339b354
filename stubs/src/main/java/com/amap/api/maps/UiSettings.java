// Stand-in for the AMap SDK (com.amap.api.maps), which no registry serves here.
package com.amap.api.maps;

/** The map's control and gesture switches; they are only remembered. */
public final class UiSettings {
    private boolean indoorSwitchEnabled, zoomControlsEnabled = true, compassEnabled;
    private boolean rotateGesturesEnabled = true, tiltGesturesEnabled = true;
    private int logoPosition;

    UiSettings() {
    }

    public void setIndoorSwitchEnabled(boolean enabled) { indoorSwitchEnabled = enabled; }
    public boolean isIndoorSwitchEnabled() { return indoorSwitchEnabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }
    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
    public boolean isCompassEnabled() { return compassEnabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }
    public boolean isRotateGesturesEnabled() { return rotateGesturesEnabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGesturesEnabled = enabled; }
    public boolean isTiltGesturesEnabled() { return tiltGesturesEnabled; }
    public void setLogoPosition(int position) { logoPosition = position; }
    public int getLogoPosition() { return logoPosition; }
}
