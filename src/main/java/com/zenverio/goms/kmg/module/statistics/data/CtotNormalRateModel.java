package com.zenverio.goms.kmg.module.statistics.data;

import java.util.ArrayList;

/**
 * CTOT 放行正常率 detail: the overall rate and one row per item (x is the name, y the rate).
 */
public class CtotNormalRateModel {
    private String rate;
    private ArrayList<ItemModel> item;

    public String getRate() {
        return rate;
    }

    public ArrayList<ItemModel> getItem() {
        return item;
    }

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
