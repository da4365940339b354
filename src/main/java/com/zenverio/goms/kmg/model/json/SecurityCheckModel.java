package com.zenverio.goms.kmg.model.json;

/**
 * Passenger counts of a flight: checked in, through security and boarded.
 */
public class SecurityCheckModel {
    private int check_in_num;
    private int security_check_num;
    private int boarding_num;

    public int getCheck_in_num() {
        return check_in_num;
    }

    public int getSecurity_check_num() {
        return security_check_num;
    }

    public int getBoarding_num() {
        return boarding_num;
    }
}
