package com.zenverio.goms.kmg.module.statistics.data;

import java.util.ArrayList;

/**
 * 跑道 card of the live page: one row per runway.
 */
public class RunwayModel {
    private ArrayList<ItemModel> list;

    public ArrayList<ItemModel> getList() {
        return list;
    }

    /**
     * A runway, its state text and the color of that state.
     */
    public static class ItemModel {
        private String name;
        private String status;
        private String color;

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getColor() {
            return color;
        }
    }
}
