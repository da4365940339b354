/*
 * Holds the 资源使用 tab reply: a status block, the order list of section keys, and the stand, runway
 * and gate sections. The fields are filled by field name from the reply. Nothing in the class sets
 * them, so any of them stays null when the reply leaves its key out. Runway use and gate use both
 * use ItemModel, a name with a count, so one row shape covers both lists.
 */
package com.zenverio.goms.kmg.module.statistics.data;

import java.util.List;

/**
 * 资源使用 tab: stand, runway and gate use, shown in the order of order.
 */
public class ModelResourceUse {
    private BasicBean basic;
    private List<String> order;
    private StandUseBean stand_use;
    private RunwayUseModel runway_use;
    private GateUseModel gate_use;

    public BasicBean getBasic() {
        return basic;
    }

    public List<String> getOrder() {
        return order;
    }

    public StandUseBean getStand_use() {
        return stand_use;
    }

    /**
     * This getter is named after the type, not after the field runway_use, unlike getStand_use.
     */
    public RunwayUseModel getRunwayUseModel() {
        return runway_use;
    }

    public GateUseModel getGateUseModel() {
        return gate_use;
    }

    public static class BasicBean {
        /**
         * Stays 0 when the reply has no status, because nothing here sets it.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }

    /**
     * Stand use: the occupied / free counts per stand kind and the hourly occupancy.
     */
    public static class StandUseBean {
        private List<ModelResourceUseParkingOccupiedItem> occupied;
        private ParkingHoursBean parking_hours;

        public List<ModelResourceUseParkingOccupiedItem> getOccupied() {
            return occupied;
        }

        public ParkingHoursBean getParking_hours() {
            return parking_hours;
        }

        /**
         * Holds the hourly entries. Each entry carries plan and actual for the same hour, so the
         * two can be compared entry by entry.
         */
        public static class ParkingHoursBean {
            private List<ArrayBean> array;

            public List<ArrayBean> getArray() {
                return array;
            }

            /**
             * One hour: flights in and out, stands actually and planned to be occupied.
             */
            public static class ArrayBean {
                private long time;
                private int in;
                private int out;
                private int actual;
                private int plan;

                public long getTime() {
                    return time;
                }

                public int getIn() {
                    return in;
                }

                public int getOut() {
                    return out;
                }

                public int getActual() {
                    return actual;
                }

                public int getPlan() {
                    return plan;
                }
            }
        }
    }

    /**
     * Runway use: takeoffs and landings per runway.
     */
    public static class RunwayUseModel {
        private List<ItemModel> list;

        public List<ItemModel> getList() {
            return list;
        }
    }

    /**
     * Gate use: flights per gate area.
     */
    public static class GateUseModel {
        private List<ItemModel> list;

        public List<ItemModel> getList() {
            return list;
        }
    }

    /**
     * Shared by RunwayUseModel and GateUseModel. For runways, name is the runway and count its
     * takeoffs and landings. For gates, name is the gate area and count its flights.
     */
    public static class ItemModel {
        private String name;
        private int count;

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }
}
