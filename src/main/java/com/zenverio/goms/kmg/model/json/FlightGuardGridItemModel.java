/*
 * Immutable holder for one grid cell. The constructor fixes three int values (a title resource, a
 * count and an image resource), and the class has getters but no setters.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 航班保障顶部宫格的一格：标题、数量与图标。
 */
public class FlightGuardGridItemModel {

    private int titleRes; // 标题字串资源
    private int num; // 数量
    private int imageRes; // 图标资源

    public FlightGuardGridItemModel(int titleRes, int num, int imageRes) {
        this.titleRes = titleRes;
        this.num = num;
        this.imageRes = imageRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getNum() {
        return num;
    }

    public int getImageRes() {
        return imageRes;
    }
}
