package com.zenverio.goms.kmg.module.statistics.data;

import android.content.Context;
import android.graphics.Color;

import com.zenverio.goms.appfmk.model.PopupModel;

import java.util.ArrayList;

/**
 * 放行正常率 card of the live page. chart_in / chart_out hold one series per chart type
 * (1 hour, 2 day, 3 week, 4 month); analysis is the grid of actual / total counts. The chart type
 * shown is view state kept on the model.
 */
public class NormalRateModel {
    private ArrayList<ChartModel> chart_in;
    private ArrayList<ChartModel> chart_out;
    private ArrayList<GridItemModel> analysis;
    private transient int mChartType;

    /**
     * Keeps the chosen chart type while the reply still has it, else falls back to the first
     * type it has.
     */
    public void init() {
        ArrayList<Integer> types = getChartTypes();
        if (!types.isEmpty() && !types.contains(mChartType)) {
            mChartType = types.get(0);
        }
    }

    private ArrayList<Integer> getChartTypes() {
        ArrayList<Integer> types = new ArrayList<>();
        addTypes(types, chart_in);
        addTypes(types, chart_out);
        return types;
    }

    private static void addTypes(ArrayList<Integer> types, ArrayList<ChartModel> charts) {
        if (charts == null) {
            return;
        }
        for (ChartModel chart : charts) {
            if (chart != null && !types.contains(chart.type)) {
                types.add(chart.type);
            }
        }
    }

    private static String typeName(int type) {
        switch (type) {
            case 1:
                return "按小时";
            case 2:
                return "按天";
            case 3:
                return "按周";
            case 4:
                return "按月";
            default:
                return "--";
        }
    }

    /**
     * One popup row per chart type of the reply; the row of the current type is marked.
     */
    public ArrayList<PopupModel> getPopupItems(Context context) {
        ArrayList<PopupModel> items = new ArrayList<>();
        for (Integer type : getChartTypes()) {
            items.add(new PopupModel(typeName(type), String.valueOf(type), type == mChartType));
        }
        return items;
    }

    public String getChartTypeStr(Context context) {
        return typeName(mChartType);
    }

    public ArrayList<ChartModel> getChart_in() {
        return chart_in;
    }

    public ArrayList<ChartModel> getChart_out() {
        return chart_out;
    }

    public ArrayList<GridItemModel> getAnalysis() {
        return analysis;
    }

    public int getMChartType() {
        return mChartType;
    }

    public void setMChartType(int mChartType) {
        this.mChartType = mChartType;
    }

    /**
     * One series: x_axis in seconds, values the rates.
     */
    public static class ChartModel {
        private int type;
        private ArrayList<Long> x_axis;
        private ArrayList<Float> values;

        public int getType() {
            return type;
        }

        public ArrayList<Long> getX_axis() {
            return x_axis;
        }

        public ArrayList<Float> getValues() {
            return values;
        }
    }

    /**
     * One grid cell: x2 flights released normally out of x1.
     */
    public static class GridItemModel {
        private String name;
        private int x1;
        private int x2;

        public String getName() {
            return name;
        }

        public int getX1() {
            return x1;
        }

        public int getX2() {
            return x2;
        }

        /**
         * Green from 80%, yellow from 60%, red below.
         */
        public int getPercentColor(Context context, float percent) {
            if (percent >= 80f) {
                return Color.parseColor("#00c97c");
            }
            if (percent >= 60f) {
                return Color.parseColor("#fda50c");
            }
            return Color.parseColor("#f96300");
        }
    }
}
