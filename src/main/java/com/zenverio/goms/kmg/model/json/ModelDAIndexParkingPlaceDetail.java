/*
 * One trend point whose date is in seconds, so multiply it by 1000 for millisecond Java time APIs.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 某一时刻的机位使用数；date 为秒。
 */
public class ModelDAIndexParkingPlaceDetail {

    private long date;
    private int actual; // 实际使用数

    public long getDate() {
        return date;
    }

    public int getActual() {
        return actual;
    }
}
