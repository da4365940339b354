/*
 * One guarantee-record leaderboard row: avatar, name, airport code, department, total amount as a
 * float and record count. There is no rank field, so any position shown must come from outside the
 * row, such as its list index.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 保障记录排行榜的一行。
 */
public class ModelRankProcessItem {

    private String image;
    private String truename;
    private String airport_iata;
    private String department_name;
    private float total_amount;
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

    public float getTotal_amount() {
        return total_amount;
    }

    public int getCount() {
        return count;
    }
}
