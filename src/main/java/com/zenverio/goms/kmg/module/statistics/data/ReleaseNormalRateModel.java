package com.zenverio.goms.kmg.module.statistics.data;

import android.content.Context;

import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.view.chart.PieEntryItem;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 放行正常率 detail: item1 the grid of figures, item2 the pie of abnormal causes, item3 the lists
 * by airline and by stand.
 */
public class ReleaseNormalRateModel {
    public static final int LIST_TYPE_AIRLINE = 1;
    public static final int LIST_TYPE_PARKING = 2;

    private GridModel item1;
    private PieModel item2;
    private ListModel item3;

    public GridModel getItem1() {
        return item1;
    }

    /**
     * One slice per cause, sized by its count.
     */
    public List<PieEntryItem> getPieChartData() {
        List<PieEntryItem> data = new ArrayList<>();
        if (item2 != null && item2.item != null) {
            for (LegendModel legend : item2.item) {
                data.add(new PieEntryItem(legend.count, StringUtil.parseColor(legend.color), legend.name));
            }
        }
        return data;
    }

    /**
     * The pie causes again, for the legend under the pie.
     */
    public List<LegendModel> getPieLegend() {
        return item2 != null && item2.item != null ? item2.item : new ArrayList<LegendModel>();
    }

    public String getAbnormalRate(Context context) {
        return item2 != null && item2.abnormal_rate != null ? item2.abnormal_rate : "--";
    }

    public String getListLabel(Context context, int listType) {
        return context.getString(listType == LIST_TYPE_PARKING ? R.string.parking2 : R.string.airline_2);
    }

    /**
     * The rows by stand for LIST_TYPE_PARKING, by airline otherwise; never null.
     */
    public List<ListItemModel> getListData(int listType) {
        List<ListItemModel> list = null;
        if (item3 != null) {
            list = listType == LIST_TYPE_PARKING ? item3.parking : item3.airline;
        }
        return list != null ? list : new ArrayList<ListItemModel>();
    }

    public static class GridModel {
        private ArrayList<GridItemModel> item;

        public ArrayList<GridItemModel> getItem() {
            return item;
        }
    }

    /**
     * One figure: its name and its value.
     */
    public static class GridItemModel {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    public static class PieModel {
        private String abnormal_rate;
        private ArrayList<LegendModel> item;
    }

    /**
     * One abnormal cause: count flights, rate their share, color its slice.
     */
    public static class LegendModel {
        private String name;
        private int count;
        private String rate;
        private String color;

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public String getRate() {
            return rate;
        }

        public String getColor() {
            return color;
        }
    }

    public static class ListModel {
        private ArrayList<ListItemModel> airline;
        private ArrayList<ListItemModel> parking;
    }

    /**
     * One row: the airline or stand, its flights, those released normally and the rate.
     */
    public static class ListItemModel {
        private String name;
        private int count;
        private int normal;
        private String rate;

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public int getNormal() {
            return normal;
        }

        public String getRate() {
            return rate;
        }
    }
}
