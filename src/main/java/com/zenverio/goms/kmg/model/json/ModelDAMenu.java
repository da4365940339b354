/*
 * One analysis-menu entry, built through setters from an icon and a label.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 数据分析菜单的一项。
 */
public class ModelDAMenu {

    /**
     * Android never uses 0 as a resource id, so the default 0 shows no icon was set.
     */
    private int image; // 图标资源
    private String text;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
