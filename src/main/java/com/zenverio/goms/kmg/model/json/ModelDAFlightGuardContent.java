/*
 * First tree level for one category. It extends TreeViewModel and hands item_array back as the
 * node's children, so the tree reaches each flight through getChildren.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.ArrayList;

/**
 * 航班保障的一类（树的一级）：标题、进度与该类航班；航班作为树的子节点。
 */
public class ModelDAFlightGuardContent extends TreeViewModel {

    private String title; // 类别与数量
    private String progress; // 进度文字
    private ArrayList<ModelDAFlightGuardContentDetail> item_array;

    public String getTitle() {
        return title;
    }

    public String getProgress() {
        return progress;
    }

    public ArrayList<ModelDAFlightGuardContentDetail> getItem_array() {
        return item_array;
    }

    /**
     * 子节点即该类航班。
     */
    @Override
    public ArrayList<? extends TreeViewModel> getChildren() {
        // Returns the same list object, so changes to item_array appear directly as children; it
        // is null when no items were filled.
        return item_array;
    }
}
