/*
 * Pie slice whose colour arrives as text, so it must be parsed, for example with Color.parseColor,
 * before drawing.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 饼图的一块：x 为名称，y 为数量，color 为颜色串（如 #47ccc4）。
 */
public class ModelDAXYColorStr {

    private String x;
    private double y;
    private String color;

    public String getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public String getColor() {
        return color;
    }
}
