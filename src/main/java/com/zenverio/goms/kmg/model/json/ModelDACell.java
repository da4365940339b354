/*
 * Grid cell that carries a ratio y and a use/all pair; y is the only field without a setter.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 数据分析网格的一格：标签、比率（0~1）或已用/总数。
 */
public class ModelDACell {

    private String x; // 标签
    private double y; // 比率
    private int use; // 已用数
    /**
     * Kept apart from y, which is not derived from use and all; 3 used of 4 would be 0.75 only if
     * computed elsewhere.
     */
    private int all; // 总数

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public int getUse() {
        return use;
    }

    public void setUse(int use) {
        this.use = use;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }
}
