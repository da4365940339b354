package com.zenverio.goms.kmg.module.statistics.data;

import java.util.List;

/**
 * 延误时长分析: the inbound and outbound pies, each a total count and one slice per delay range.
 */
public class ModelDelay {
    public InOutBean in;
    public InOutBean out;

    public static class InOutBean {
        public int count;
        public List<ItemBean> item;
    }

    /**
     * One slice: count flights in the range name, rate their share, color the slice color.
     */
    public static class ItemBean {
        public String name;
        public int count;
        public String rate;
        public String color;

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public String getRate() {
            return rate;
        }
    }
}
