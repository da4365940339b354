/*
 * One time slot of the in and out table. A header built as an empty object has x null and both
 * counts 0.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 某时段的进出机位数；列表首位的空对象作表头。
 */
public class ModelDAParkingWithTime {

    private String x; // 时段
    private int in;
    private int out;

    public String getX() {
        return x;
    }

    public int getIn() {
        return in;
    }

    public int getOut() {
        return out;
    }
}
