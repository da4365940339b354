/*
 * Read-only summary of the current user's guarantee-record ranking: name, department, avatar, rank
 * position and title, number of records and total amount earned. total_amount is a float, so
 * format it with fixed decimals when showing money.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 本人的保障记录排名。
 */
public class ModelRankMyProcess {

    private String truename;
    private String department_name;
    private String image; // 头像
    private int rank;
    private String rank_name; // 称号
    private int count; // 记录次数
    private float total_amount; // 获得金额

    public String getTruename() {
        return truename;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public String getImage() {
        return image;
    }

    public int getRank() {
        return rank;
    }

    public String getRank_name() {
        return rank_name;
    }

    public int getCount() {
        return count;
    }

    public float getTotal_amount() {
        return total_amount;
    }
}
