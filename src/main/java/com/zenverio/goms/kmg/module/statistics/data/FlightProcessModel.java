package com.zenverio.goms.kmg.module.statistics.data;

import java.util.ArrayList;

/**
 * 航班保障 card of the live page: one grid cell per count.
 */
public class FlightProcessModel {
    private final ArrayList<GridItemModel> items;

    public FlightProcessModel(ArrayList<GridItemModel> items) {
        this.items = items;
    }

    public ArrayList<GridItemModel> getItems() {
        return items;
    }

    /**
     * value is null when the server has no count for name.
     */
    public static class GridItemModel {
        private String name;
        private Integer value;

        public String getName() {
            return name;
        }

        public Integer getValue() {
            return value;
        }
    }
}
