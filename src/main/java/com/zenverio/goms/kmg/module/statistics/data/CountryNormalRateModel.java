package com.zenverio.goms.kmg.module.statistics.data;

import android.content.Context;

import com.zenverio.goms.pvg.R;

import java.util.ArrayList;

/**
 * 全国放行正常率: item1 is the airport / domestic / international chart, item2 the ranked list.
 */
public class CountryNormalRateModel {
    private ChartModel item1;
    private ListModel item2;

    public static final Companion Companion = new Companion();

    /**
     * The chart first (when present), then the ranked rows.
     */
    public ArrayList<Object> getItems() {
        ArrayList<Object> items = new ArrayList<>();
        if (item1 != null) {
            items.add(item1);
        }
        if (item2 != null && item2.list != null) {
            items.addAll(item2.list);
        }
        return items;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Ranks 1 to 3 are highlighted, every other rank shares the plain color.
         */
        public final int getItemRankColor(Context context, int rank) {
            int resId;
            switch (rank) {
                case 1:
                    resId = R.color.flight_status_yellow;
                    break;
                case 2:
                    resId = R.color.flight_status_green;
                    break;
                case 3:
                    resId = R.color.flight_status_blue;
                    break;
                default:
                    resId = R.color.bg_333945;
                    break;
            }
            return context.getResources().getColor(resId);
        }
    }

    public static class ChartModel {
        private ArrayList<Long> x_axis;
        private SeriesModel series;

        public ArrayList<Long> getX_axis() {
            return x_axis;
        }

        public SeriesModel getSeries() {
            return series;
        }

        /**
         * True when there are x values and a series block to draw.
         */
        public boolean hasData() {
            return x_axis != null && !x_axis.isEmpty() && series != null;
        }
    }

    public static class SeriesModel {
        private ArrayList<Float> airport;
        private ArrayList<Float> domestic;
        private ArrayList<Float> international;

        public ArrayList<Float> getAirport() {
            return airport;
        }

        public ArrayList<Float> getDomestic() {
            return domestic;
        }

        public ArrayList<Float> getInternational() {
            return international;
        }
    }

    public static class ListModel {
        private ArrayList<ItemModel> list;

        /**
         * One ranked row: name and rate of the domestic column, then of the international one.
         */
        public static class ItemModel {
            private String name1;
            private String rate1;
            private String name2;
            private String rate2;

            public String getName1() {
                return name1;
            }

            public String getRate1() {
                return rate1;
            }

            public String getName2() {
                return name2;
            }

            public String getRate2() {
                return rate2;
            }
        }
    }
}
