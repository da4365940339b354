package com.zenverio.goms.kmg.module.statistics.data;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 小时航班 card of the live page. x_axis holds the end of each hour in seconds (14:00 stands for
 * 13:00-13:59); chart holds one count per hour for each direction. current_in / current_out are
 * the counts of the last sixty minutes up to now, drawn as a special point between two hours.
 * initData must run before the derived values are read, and again after inOrOut changes.
 */
public class HourFlightModel {
    /**
     * Entry data of the special point, distinct from every hour index.
     */
    public static final int SPECIAL_POINT_INDEX = -1;

    private ArrayList<Long> x_axis;
    private ChartModel chart;
    private TimeModel current_in;
    private TimeModel current_out;
    private CountModel delay_count;
    private CountModel cancel_count;
    private String opinfo;

    // true shows the outbound figures, false the inbound ones
    private transient boolean inOrOut;
    private transient ArrayList<Integer> totalFlights;
    private transient ArrayList<Integer> delayFlights;
    private transient TimeModel spicalPointModel;
    private transient Float mxValueOfSpecialPoint;
    private transient int delayCount;
    private transient int cancelCount;

    /**
     * Picks the figures of the chosen direction and places the special point on the hour axis.
     */
    public void initData() {
        boolean out = isOutFlight();
        totalFlights = chart == null ? null : (out ? chart.actual_out : chart.actual_in);
        delayFlights = chart == null ? null : (out ? chart.delay_out : chart.delay_in);
        spicalPointModel = out ? current_out : current_in;
        CountModel delay = delay_count;
        CountModel cancel = cancel_count;
        delayCount = delay == null ? 0 : (out ? delay.out : delay.in);
        cancelCount = cancel == null ? 0 : (out ? cancel.out : cancel.in);
        mxValueOfSpecialPoint = null;
        if (spicalPointModel != null && spicalPointModel.time != null) {
            mxValueOfSpecialPoint = xValueOf(spicalPointModel.time);
        }
    }

    /**
     * The x position of a time between two hour ends, e.g. 14:30 between 14:00 (x=3) and 15:00
     * (x=4) gives 3.5; null when the time is outside the axis.
     */
    private Float xValueOf(long time) {
        if (x_axis == null) {
            return null;
        }
        for (int i = 0; i + 1 < x_axis.size(); i++) {
            Long start = x_axis.get(i);
            Long end = x_axis.get(i + 1);
            if (start == null || end == null || end <= start) {
                continue;
            }
            if (time >= start && time < end) {
                return i + (float) (time - start) / (end - start);
            }
        }
        return null;
    }

    public boolean isOutFlight() {
        return inOrOut;
    }

    public boolean getInOrOut() {
        return inOrOut;
    }

    public void setInOrOut(boolean inOrOut) {
        this.inOrOut = inOrOut;
    }

    public ArrayList<Long> getTimes() {
        return x_axis;
    }

    public ChartModel getChart() {
        return chart;
    }

    public ArrayList<Integer> getTotalFlights() {
        return totalFlights;
    }

    public ArrayList<Integer> getDelayFlights() {
        return delayFlights;
    }

    public TimeModel getSpicalPointModel() {
        return spicalPointModel;
    }

    public Float getMxValueOfSpecialPoint() {
        return mxValueOfSpecialPoint;
    }

    /**
     * Where the chart scrolls to: the special point, else the last hour already begun, else 0.
     */
    public float getXValueOfCurrentTime() {
        if (mxValueOfSpecialPoint != null) {
            return mxValueOfSpecialPoint;
        }
        float x = 0f;
        if (x_axis != null) {
            long now = System.currentTimeMillis() / 1000;
            for (int i = 0; i < x_axis.size(); i++) {
                Long time = x_axis.get(i);
                if (time != null && time <= now) {
                    x = Math.min(i + 1, x_axis.size() - 1);
                }
            }
        }
        return x;
    }

    public int getDelayCount() {
        return delayCount;
    }

    public int getCancelCount() {
        return cancelCount;
    }

    public String getOpinfo() {
        return opinfo;
    }

    /**
     * Axis label of an hour index, "HH:mm"; "" outside the axis.
     */
    public String getXValueText(Context context, int index) {
        if (x_axis == null || index < 0 || index >= x_axis.size() || x_axis.get(index) == null) {
            return "";
        }
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(x_axis.get(index) * 1000));
    }

    public static class ChartModel {
        private ArrayList<Integer> actual_in;
        private ArrayList<Integer> actual_out;
        private ArrayList<Integer> delay_in;
        private ArrayList<Integer> delay_out;

        public ArrayList<Integer> getActual_in() {
            return actual_in;
        }

        public ArrayList<Integer> getActual_out() {
            return actual_out;
        }

        public ArrayList<Integer> getDelay_in() {
            return delay_in;
        }

        public ArrayList<Integer> getDelay_out() {
            return delay_out;
        }
    }

    /**
     * Counts of the sixty minutes ending at time (seconds).
     */
    public static class TimeModel {
        private Long time;
        private Integer actual;
        private Integer delay;

        public Long getTime() {
            return time;
        }

        public Integer getActual() {
            return actual;
        }

        public Integer getDelay() {
            return delay;
        }
    }

    public static class CountModel {
        private int in;
        private int out;
    }
}
