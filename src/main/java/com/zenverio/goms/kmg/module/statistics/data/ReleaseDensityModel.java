package com.zenverio.goms.kmg.module.statistics.data;

import java.util.ArrayList;

/**
 * 放行密度 card of the live page, outbound figures: current and usual release speed, the density
 * per hour, the normal rate and the last takeoff.
 */
public class ReleaseDensityModel {
    private ValueModel current_speed;
    private ValueModel history_speed;
    private ValueModel rate;
    private ListModel list;
    private LastTimeModel last_time;

    public ValueModel getCurrent_speed() {
        return current_speed;
    }

    public ValueModel getHistory_speed() {
        return history_speed;
    }

    public ValueModel getRate() {
        return rate;
    }

    public ListModel getList() {
        return list;
    }

    public LastTimeModel getLast_time() {
        return last_time;
    }

    public static class ValueModel {
        private String out;

        public String getOut() {
            return out;
        }
    }

    /**
     * hour_point holds the hours in seconds, out_density the releases of each.
     */
    public static class ListModel {
        private ArrayList<Long> hour_point;
        private ArrayList<Long> out_density;

        public ArrayList<Long> getHour_point() {
            return hour_point;
        }

        public ArrayList<Long> getOut_density() {
            return out_density;
        }
    }

    public static class LastTimeModel {
        private FlightModel out;

        public FlightModel getOut() {
            return out;
        }
    }

    /**
     * A flight number and its time in seconds.
     */
    public static class FlightModel {
        private String flight_number;
        private Long time;

        public String getFlight_number() {
            return flight_number;
        }

        public Long getTime() {
            return time;
        }
    }
}
