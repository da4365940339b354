package com.zenverio.goms.kmg.view.chart;

/**
 * 饼图的一块：大小、颜色和图例文字，交给 {@link CustomPieChart#setData(java.util.List)}。
 */
public class PieEntryItem {

    private final float value;
    private final int color;
    private final String label;

    /**
     * @param value 这一块的大小（个数或百分比，饼图按各块之和换算比例）
     * @param color 颜色值，如 StringUtil.parseColor("#FF6A6A")
     * @param label 图例上显示的文字
     */
    public PieEntryItem(float value, int color, String label) {
        this.value = value;
        this.color = color;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }
}
