/*
 * One entry of the explanation dialog. Unlike the parsed analysis models, every field has a
 * setter, so an entry can be assembled in code.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 数据分析首页说明弹窗的一项：颜色与名称；type "0" 为进港类，"1" 为其他。
 */
public class ModelDAIndexExplain {

    private int color;
    private String name;
    /**
     * Kept as a String, so compare it with "0" using equals, not ==. Any other value counts as the
     * other kind.
     */
    private String type;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
