/*
 * Holds task status codes as strings "1" to "7". They are declared out of numeric order, so read
 * them by value: ISSUE 1, NO_ACCEPT 2, ACCEPT 3, IMPLEMENT 4, EVALUATE 5, FINISH 6, STOP 7.
 */
package com.zenverio.goms.kmg.module.talent.data.model;

public final class TalentTaskStatus {

    public static final TalentTaskStatus.Companion Companion = new TalentTaskStatus.Companion();
    public static final String ACCEPT = "3";
    public static final String EVALUATE = "5";
    public static final String FINISH = "6";
    public static final String IMPLEMENT = "4";
    public static final String ISSUE = "1";
    public static final String NO_ACCEPT = "2";
    public static final String STOP = "7";

    public static final class Companion {
        private Companion() {
        }
    }
}
