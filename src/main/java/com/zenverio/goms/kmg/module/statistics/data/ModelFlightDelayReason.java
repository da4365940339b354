/*
 * Holds the delay-reason reply as fields that are only read through getters. One part is a list of
 * time slots, each with a count per delay category. The other is a block of three reason lists,
 * one each for the early-flight, domestic and international pies. The three pie row types add
 * nothing to ReasonBean, so any code that reads them sees the same four fields.
 */
package com.zenverio.goms.kmg.module.statistics.data;

import java.util.List;

/**
 * 延误原因分析: the counts per delay category and time slot, and the share of each reason for the
 * early flights, the domestic and the international airlines.
 */
public class ModelFlightDelayReason {
    /**
     * Returned as stored, with no empty default, so it is null when the reply leaves it out.
     */
    private List<DelayTimeCountBean> delay_time_count;
    private DelayReasonPercentBean delay_reason_percent;

    public List<DelayTimeCountBean> getDelay_time_count() {
        return delay_time_count;
    }

    public DelayReasonPercentBean getDelay_reason_percent() {
        return delay_reason_percent;
    }

    /**
     * One time slot; every slot lists the same categories in the same order.
     */
    public static class DelayTimeCountBean {
        private String time;
        private List<ListBean> list;

        public String getTime() {
            return time;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One category in a slot: its name, its cn_name and the number of flights.
         */
        public static class ListBean {
            private String name;
            private String cn_name;
            /**
             * A primitive int, so it reads as 0 when it is never set.
             */
            private int count;

            public String getName() {
                return name;
            }

            public String getCn_name() {
                return cn_name;
            }

            public int getCount() {
                return count;
            }
        }
    }

    /**
     * Each of the three lists is returned as stored, so any one of them may be null on its own.
     */
    public static class DelayReasonPercentBean {
        private List<ZaofaAirlinesArrayBean> zaofa_airlines_array;
        private List<HomeAirlinesArrayBean> home_airlines_array;
        private List<InternationAirlinesArrayBean> internation_airlines_array;

        public List<ZaofaAirlinesArrayBean> getZaofa_airlines_array() {
            return zaofa_airlines_array;
        }

        public List<HomeAirlinesArrayBean> getHome_airlines_array() {
            return home_airlines_array;
        }

        public List<InternationAirlinesArrayBean> getInternation_airlines_array() {
            return internation_airlines_array;
        }

        /**
         * One reason of a pie: count flights, rate their share as "12.5%", color the slice.
         */
        public static class ReasonBean {
            private String delay_reason;
            private int count;
            private String rate;
            private String color;

            public String getDelay_reason() {
                return delay_reason;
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

        /**
         * These empty subclasses give each pie list its own element type while sharing
         * ReasonBean's fields and getters.
         */
        public static class ZaofaAirlinesArrayBean extends ReasonBean {
        }

        public static class HomeAirlinesArrayBean extends ReasonBean {
        }

        public static class InternationAirlinesArrayBean extends ReasonBean {
        }
    }
}
