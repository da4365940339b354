/*
 * Holds a service-quality statistics record as a tree of plain mutable beans, with no logic beyond
 * storing and returning references. The top-level object groups these parts: a status value,
 * cancelled-flight in/out integer series, a ranked list of named scored entries, in/out people and
 * weight totals, a list of delay-reason entries and a list of order strings. Setters store the
 * given reference and getters hand back that same reference, so lists are shared with whoever set
 * them rather than copied. Nothing is validated, so any object field that was never set reads as
 * null and any primitive as zero.
 */
package com.zenverio.goms.kmg.module.statistics.data;

import java.util.List;

/**
 * Every nested bean field starts null until its setter runs, so readers must null-check each part
 * before descending into it.
 */
public class ModelServiceQuality {
    private BasicBean basic;
    private CancelledFlightBean cancelled_flight;
    private CapesServerBean capes_server;
    private DeadWeightBean dead_weight;
    private List<DelayReasonBean> delay_reason;
    /**
     * Only plain strings are stored here; nothing in this class links them to the other fields or
     * enforces any ordering of its own.
     */
    private List<String> order;

    public BasicBean getBasic() {
        return basic;
    }

    public CancelledFlightBean getCancelled_flight() {
        return cancelled_flight;
    }

    public CapesServerBean getCapes_server() {
        return capes_server;
    }

    public DeadWeightBean getDead_weight() {
        return dead_weight;
    }

    public List<DelayReasonBean> getDelay_reason() {
        return delay_reason;
    }

    public List<String> getOrder() {
        return order;
    }

    public void setBasic(BasicBean basic) {
        this.basic = basic;
    }

    public void setCancelled_flight(CancelledFlightBean cancelled_flight) {
        this.cancelled_flight = cancelled_flight;
    }

    public void setCapes_server(CapesServerBean capes_server) {
        this.capes_server = capes_server;
    }

    public void setDead_weight(DeadWeightBean dead_weight) {
        this.dead_weight = dead_weight;
    }

    public void setDelay_reason(List<DelayReasonBean> delay_reason) {
        this.delay_reason = delay_reason;
    }

    public void setOrder(List<String> order) {
        this.order = order;
    }

    /**
     * One delay-reason entry: count is a primitive int and defaults to 0, while color and rate are
     * kept as raw strings with no parsing or format check.
     */
    public static class DelayReasonBean {
        private String color;
        private int count;
        private String delay_reason;
        private String rate;

        public String getColor() {
            return color;
        }

        public int getCount() {
            return count;
        }

        public String getDelay_reason() {
            return delay_reason;
        }

        public String getRate() {
            return rate;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDelay_reason(String delay_reason) {
            this.delay_reason = delay_reason;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }

    /**
     * Wraps a single int status that defaults to 0 when never set.
     */
    public static class BasicBean {
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * The in and out series are independent lists; nothing ties their lengths together or requires
     * either to be non-null.
     */
    public static class CancelledFlightBean {

        private List<Integer> in_data;
        private List<Integer> out_data;


        public List<Integer> getIn_data() {
            return in_data;
        }

        public List<Integer> getOut_data() {
            return out_data;
        }

        public void setIn_data(List<Integer> in_data) {
            this.in_data = in_data;
        }

        public void setOut_data(List<Integer> out_data) {
            this.out_data = out_data;
        }
    }

    public static class CapesServerBean {
        private ListBean list;


        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        /**
         * The rank is stored separately from the data list; nothing here sorts the list or derives
         * the rank from it.
         */
        public static class ListBean {
            private int rank;
            private List<DataBean> data;

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            /**
             * A named entry whose point is a double and defaults to 0.0.
             */
            public static class DataBean {
                private String name;
                private double point;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public double getPoint() {
                    return point;
                }

                public void setPoint(double point) {
                    this.point = point;
                }
            }
        }
    }

    /**
     * Keeps in and out figures apart, with people counts as int and weights as float; no totals or
     * differences are computed here.
     */
    public static class DeadWeightBean {
        private int people_count_in;
        private int people_count_out;
        private float weight_count_in;
        private float weight_count_out;

        public int getPeople_count_in() {
            return people_count_in;
        }

        public int getPeople_count_out() {
            return people_count_out;
        }

        public float getWeight_count_in() {
            return weight_count_in;
        }

        public float getWeight_count_out() {
            return weight_count_out;
        }

        public void setPeople_count_in(int people_count_in) {
            this.people_count_in = people_count_in;
        }

        public void setPeople_count_out(int people_count_out) {
            this.people_count_out = people_count_out;
        }

        public void setWeight_count_in(float weight_count_in) {
            this.weight_count_in = weight_count_in;
        }

        public void setWeight_count_out(float weight_count_out) {
            this.weight_count_out = weight_count_out;
        }
    }
}
