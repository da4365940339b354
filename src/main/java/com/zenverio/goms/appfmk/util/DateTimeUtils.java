package com.zenverio.goms.appfmk.util;

/**
 * Formats times given in seconds, as the task and flight data carry them.
 */
public class DateTimeUtils {

    /**
     * For example 1600000000 (seconds) with "HHmm" gives "2026" (20:26 in Asia/Shanghai); see
     * DateUtils.formatMillis for the zone.
     */
    public static String formatDate(long timeSeconds, String pattern) {
        return DateUtils.formatMillis(pattern, timeSeconds * 1000L);
    }
}
