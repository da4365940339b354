/*
 * One sign-in leaderboard row: avatar, name, airport code, department and count. With no rank
 * field, any shown position must come from outside the row.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 签到排行榜的一行。
 */
public class ModelRankSignInItem {

    private String image;
    private String truename;
    private String airport_iata;
    private String department_name;
    private int count;

    public String getImage() {
        return image;
    }

    public String getTruename() {
        return truename;
    }

    public String getAirport_iata() {
        return airport_iata;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public int getCount() {
        return count;
    }
}
