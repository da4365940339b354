package com.zenverio.goms.kmg.module.statistics.data;

import java.util.ArrayList;

/**
 * 平均延误时长 card of the live page. The reply's list holds the inbound entry first and the
 * outbound entry second.
 */
public class AverageDelayTimeModel {
    private final ArrayList<ChildModel> list;

    public AverageDelayTimeModel(ArrayList<ChildModel> list) {
        this.list = list;
    }

    public ChildModel getInModel() {
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public ChildModel getOutModel() {
        return list != null && list.size() > 1 ? list.get(1) : null;
    }

    /**
     * x is the label, y the value shown with unit, color the text color.
     */
    public static class ChildModel {
        private String x;
        private String y;
        private String unit;
        private String color;

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }

        public String getUnit() {
            return unit;
        }

        public String getColor() {
            return color;
        }
    }
}
