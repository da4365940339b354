/*
 * Names three server flight status codes and tests an int against each by exact equality, so no
 * code matches more than one test and any other code makes all three return false.
 */
package com.zenverio.goms.kmg.api;

/**
 * 服务端航班状态码的判断（码表见 StringUtil：5 备降、6 返航、11 滑回）。
 */
public final class FlightStatusChecker {

    public static final int STATUS_ALTERNATE = 5;
    public static final int STATUS_TURNBACK = 6;
    public static final int STATUS_SLIDEBACK = 11;

    private FlightStatusChecker() {
    }

    /** 当前状态就是备降 */
    public static boolean isAlternateStatus(int statusCode) {
        return statusCode == STATUS_ALTERNATE;
    }

    /** 当前状态就是返航 */
    public static boolean isTurnbackStatus(int statusCode) {
        return statusCode == STATUS_TURNBACK;
    }

    /** 当前状态就是滑回 */
    public static boolean isSlidebackStatus(int statusCode) {
        return statusCode == STATUS_SLIDEBACK;
    }
}
