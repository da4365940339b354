/*
 * Read-only punctuality row whose normal_rate is stored rather than computed. Because no field has
 * a setter, a header placeholder keeps a null name and zero counts.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 出港准点率明细的一行；列表首位的空对象作表头。
 */
public class ModelDADepartOnTimeRateItem {
    private String name; // 机场或航司名称
    private int plan; // 计划出港
    private int depart; // 已出港
    private int normal; // 正常出港
    private double normal_rate; // 出港正常率（0~1）

    public String getName() {
        return name;
    }

    public int getPlan() {
        return plan;
    }

    public int getDepart() {
        return depart;
    }

    public int getNormal() {
        return normal;
    }

    public double getNormal_rate() {
        return normal_rate;
    }
}
