package com.zenverio.goms.kmg.module.statistics.data;

import java.util.ArrayList;

/**
 * 进出港执行情况 detail: condition_percent feeds the grid of rates, condition_data the table.
 */
public class ExecuteConditionModel {
    private ArrayList<ChartItemModel> condition_percent;
    private ArrayList<ListItemModel> condition_data;

    public ArrayList<ChartItemModel> getCondition_percent() {
        return condition_percent;
    }

    public ArrayList<ListItemModel> getCondition_data() {
        return condition_data;
    }

    /**
     * Never null, for the grid adapter.
     */
    public ArrayList<ChartItemModel> getChartItems() {
        return condition_percent != null ? condition_percent : new ArrayList<ChartItemModel>();
    }

    /**
     * Never null, for the table adapter.
     */
    public ArrayList<ListItemModel> getListItems() {
        return condition_data != null ? condition_data : new ArrayList<ListItemModel>();
    }

    /**
     * One rate: x is the name, y the percent.
     */
    public static class ChartItemModel {
        private String x;
        private String y;

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }
    }

    /**
     * One table row of four cells.
     */
    public static class ListItemModel {
        private String x;
        private String y;
        private String e1;
        private String e2;

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }

        public String getE1() {
            return e1;
        }

        public String getE2() {
            return e2;
        }
    }
}
