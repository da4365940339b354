/*
 * Read-only summary of the current user's sign-in ranking: name, department, avatar in image, rank
 * title and sign-in count.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 本人的签到排名。
 */
public class ModelRankMySignIn {

    private String truename;
    private String department_name;
    private String image;
    /**
     * Position on the board; it reads 0 when the response leaves it out.
     */
    private int rank;
    private String rank_name;
    private int count; // 签到次数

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
}
