/*
 * Read-only airline ranking row; in the empty header object every field keeps its default, so name
 * is null and each count and the rate are 0.
 */
package com.zenverio.goms.kmg.model;

/**
 * 航司准点率排名的一行；列表首位的空对象作表头。
 */
public class ModelDAFlightOnTimeAirlineCompanyItem {
    private String name; // 航司名称
    private int plan; // 计划航班数
    private int finish; // 已执行
    private int normal; // 正常
    private double normal_rate; // 正常率（0~1）

    public String getName() {
        return name;
    }

    public int getPlan() {
        return plan;
    }

    public int getFinish() {
        return finish;
    }

    public int getNormal() {
        return normal;
    }

    public double getNormal_rate() {
        return normal_rate;
    }
}
