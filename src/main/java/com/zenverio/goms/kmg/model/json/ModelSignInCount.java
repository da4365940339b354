/*
 * Read-only sign-in state: today's flag, today's rank and the total count. All three read 0 when
 * missing.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 签到情况；is_sign 为 1 时今日已签到。
 */
public class ModelSignInCount {

    private int is_sign;
    private int rank; // 今日签到名次
    private int count; // 累计签到次数

    public int getIs_sign() {
        return is_sign;
    }

    public int getRank() {
        return rank;
    }

    public int getCount() {
        return count;
    }
}
