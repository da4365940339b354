// Stand-in for the vehicle-tracking SDK (com.zenverio.track), which no registry serves here: written from the app's calls.
package com.zenverio.track.model;

/**
 * A tracked vehicle's position report: its device id and speed (in 0.01 km/h, so 2350 is 23.5).
 */
public class CarLocation {

    private final String devId;
    private final int speed;

    public CarLocation(String devId, int speed) {
        this.devId = devId;
        this.speed = speed;
    }

    public String getDevId() {
        return devId;
    }

    public int getSpeed() {
        return speed;
    }
}
