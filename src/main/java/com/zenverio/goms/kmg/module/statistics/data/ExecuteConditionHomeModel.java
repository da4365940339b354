package com.zenverio.goms.kmg.module.statistics.data;

import java.util.ArrayList;

/**
 * 执行情况 card of the live page. The reply's list holds the inbound entry first and the outbound
 * entry second.
 */
public class ExecuteConditionHomeModel {
    private final ArrayList<ChildModel> list;

    public ExecuteConditionHomeModel(ArrayList<ChildModel> list) {
        this.list = list;
    }

    public ChildModel getInModel() {
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public ChildModel getOutModel() {
        return list != null && list.size() > 1 ? list.get(1) : null;
    }

    /**
     * chart carries the execution rate, item the count of each status.
     */
    public static class ChildModel {
        private ChartModel chart;
        private ArrayList<ItemModel> item;

        /**
         * Never null: a missing chart reads as an empty value.
         */
        public ChartModel getChart() {
            return chart != null ? chart : new ChartModel();
        }

        /**
         * Never null: a missing list reads as empty.
         */
        public ArrayList<ItemModel> getItem() {
            return item != null ? item : new ArrayList<ItemModel>();
        }
    }

    public static class ChartModel {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class ItemModel {
        private String status;
        private int num;

        public String component1() {
            return status;
        }

        public int component2() {
            return num;
        }
    }
}
