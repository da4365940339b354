package com.zenverio.goms.kmg.module.statistics.data;

import java.util.List;

/**
 * 全国 tab: the related airports and the release rate rankings, shown in the order of order.
 */
public class ModelNational {
    private BasicBean basic;
    public List<String> order;
    public RelevanceAirportBean relevance_airport;
    public ReleaseRateBean release_rate;

    public BasicBean getBasic() {
        return basic;
    }

    public static class BasicBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    /**
     * Related airports, each with its own note.
     */
    public static class RelevanceAirportBean {
        private List<ItemBean> list;

        public List<ItemBean> getList() {
            return list;
        }

        public static class ItemBean {
            private String airport;
            private String content;

            public String getAirport() {
                return airport;
            }

            public String getContent() {
                return content;
            }
        }
    }

    /**
     * Rankings by airport size: all coordinated airports, over ten million passengers, two to ten
     * million, under two million.
     */
    public static class ReleaseRateBean {
        public MillionBean airport;
        public MillionBean ten_million;
        public MillionBean million;
        public MillionBean two_million;

        public static class MillionBean {
            public List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            /**
             * One ranked airport. order is the rank given on the phone when a level is picked.
             */
            public static class ListBean {
                private int order;
                private String name;
                private String rate;

                public int getOrder() {
                    return order;
                }

                public void setOrder(int order) {
                    this.order = order;
                }

                public String getName() {
                    return name;
                }

                public String getRate() {
                    return rate;
                }
            }
        }
    }
}
