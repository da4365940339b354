package com.zenverio.goms.kmg.module.statistics.data;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

/**
 * 机场放行正常率: item1 is the hourly chart, item2 the list of directions with their notes.
 */
public class AirportNormalRateModel {
    private ChartModel item1;
    private ListModel item2;

    /**
     * The chart first (when present), then every list row in server order.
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

    /**
     * x_axis holds the slot times; each series holds one value per slot, as text.
     */
    public static class ChartModel {
        private ArrayList<Long> x_axis;
        private SeriesModel series;

        public ArrayList<Long> getX_axis() {
            return x_axis;
        }

        public SeriesModel getSeries() {
            return series;
        }
    }

    public static class SeriesModel {
        private ArrayList<String> plan;
        private ArrayList<String> actual;
        private ArrayList<String> delay1;
        private ArrayList<String> delay12;
        private ArrayList<String> delay24;
        private ArrayList<String> delay4h;
        private ArrayList<String> cancel;
        private ArrayList<String> normal_rate;

        public ArrayList<String> getPlan() {
            return plan;
        }

        public ArrayList<String> getActual() {
            return actual;
        }

        public ArrayList<String> getDelay1() {
            return delay1;
        }

        public ArrayList<String> getDelay12() {
            return delay12;
        }

        public ArrayList<String> getDelay24() {
            return delay24;
        }

        public ArrayList<String> getDelay4h() {
            return delay4h;
        }

        public ArrayList<String> getCancel() {
            return cancel;
        }

        public ArrayList<String> getNormal_rate() {
            return normal_rate;
        }
    }

    public static class ListModel {
        private ArrayList<ItemModel> list;

        /**
         * One direction row. expended is view state only and is never read from the reply.
         */
        public static class ItemModel {
            private String direct;
            private int count;
            private String color;
            private String normal_rate;
            private String control;
            private ArrayList<String> special_2;
            private transient boolean expended;

            public String getDirect() {
                return direct;
            }

            public int getCount() {
                return count;
            }

            public String getColor() {
                return color;
            }

            public String getNormal_rate() {
                return normal_rate;
            }

            public String getControl() {
                return control;
            }

            public ArrayList<String> getSpecial_2() {
                return special_2;
            }

            /**
             * The notes of special_2, one per line; "" when there are none.
             */
            public String getSpecial() {
                return special_2 == null ? "" : TextUtils.join("\n", special_2);
            }

            public boolean getExpended() {
                return expended;
            }

            public void setExpended(boolean expended) {
                this.expended = expended;
            }

            /**
             * Visibility of the note and its divider.
             */
            public int expendedVisible() {
                return expended ? View.VISIBLE : View.GONE;
            }

            // The arrow turns from 0 to 180 degrees when opening, and back when closing.
            public float startAngle() {
                return expended ? 0f : 180f;
            }

            public float endAngle() {
                return expended ? 180f : 0f;
            }

            // The note fades in when opening and out when closing.
            public float startAlpha() {
                return expended ? 0f : 1f;
            }

            public float endAlpha() {
                return expended ? 1f : 0f;
            }
        }
    }
}
