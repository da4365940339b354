/*
 * Read-only airport ranking row; the header object keeps all defaults, so name is null and the
 * counts and normal_rate are 0 rather than real zero values.
 */
package com.zenverio.goms.kmg.model;

/**
 * 全国准点率排名的一行；列表首位的空对象作表头。
 */
public class ModelDAFlightOnTimeCountryItem {
    private String name; // 机场名称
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
