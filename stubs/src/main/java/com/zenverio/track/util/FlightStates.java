// Stand-in for the vehicle-tracking SDK (com.zenverio.track), which no registry serves here: written from the app's calls.
package com.zenverio.track.util;

/**
 * Time window of a flight's track from its status code (0 planned, 1 departed, 2 arrived,
 * 3 delayed, 4 cancelled, 5 diverted, 6 returned, ...). Times are as given (seconds).
 */
public final class FlightStates {

    private static final int STATUS_DIVERTED = 5;
    private static final int STATUS_RETURNED = 6;

    private FlightStates() {
    }

    /**
     * The actual departure; a returned flight starts at its departure before the return when that
     * is known.
     */
    public static long getTrackStartTime(int status, long actualDepTime, long beforeReturnDepTime) {
        if (status == STATUS_RETURNED && beforeReturnDepTime > 0) {
            return beforeReturnDepTime;
        }
        return actualDepTime;
    }

    /**
     * The actual arrival; a diverted flight ends at its arrival at the alternate airport when that
     * is known. 0 means the flight is still in the air.
     */
    public static long getTrackEndTime(int status, long actualArrTime, long alternateArrTime) {
        if (status == STATUS_DIVERTED && alternateArrTime > 0) {
            return alternateArrTime;
        }
        return actualArrTime;
    }
}
