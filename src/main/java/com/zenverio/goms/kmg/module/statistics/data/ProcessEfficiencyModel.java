package com.zenverio.goms.kmg.module.statistics.data;

import java.util.ArrayList;

/**
 * 保障效率 card of the live page: one ring per item.
 */
public class ProcessEfficiencyModel {
    private final ArrayList<ItemModel> items;

    public ProcessEfficiencyModel(ArrayList<ItemModel> items) {
        this.items = items;
    }

    public ArrayList<ItemModel> getItems() {
        return items;
    }

    /**
     * x is the name, y the percent, as "87.5%".
     */
    public static class ItemModel {
        private String x;
        private String y;

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }
    }
}
