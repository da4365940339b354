/*
 * Holds the 航班保障 detail reply: a list of nodes in processing and a flat aoc list of flights, both
 * made of ItemModel flights. The two levels form a tree through TreeViewModel. ProcessingModel
 * hands out its flights as children, and each flight keeps a back link to its node and its index
 * in that node. Those links are not part of the reply. Only ProcessingModel.getChildren fills
 * them, and it walks a node's own list, not aoc. A flight read before its node's children were
 * requested therefore has a null parent and index 0.
 */
package com.zenverio.goms.kmg.module.statistics.data;

import com.zenverio.goms.kmg.model.json.TreeViewModel;

import java.util.ArrayList;

/**
 * 航班保障 detail: processing holds the nodes being worked with their flights, aoc the flights of
 * the AOC list.
 */
public class ProcessModel {
    private ArrayList<ProcessingModel> processing;
    private ArrayList<ItemModel> aoc;

    public ArrayList<ProcessingModel> getProcessing() {
        return processing;
    }

    public ArrayList<ItemModel> getAoc() {
        return aoc;
    }

    /**
     * One node: its title, its progress text, and its flights as the children of the tree.
     */
    public static class ProcessingModel extends TreeViewModel {
        private String title;
        private String progress;
        private ArrayList<ItemModel> list;

        public String getTitle() {
            return title;
        }

        public String getProgress() {
            return progress;
        }

        /**
         * The flights, each told its parent and its index before it is handed out.
         */
        @Override
        public ArrayList<ItemModel> getChildren() {
            // A node whose reply had no list returns null rather than an empty list, so callers of
            // getChildren must handle null.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ItemModel item = list.get(i);
                    // The links are rewritten on every call, so they match the list as it stands
                    // at the time of reading. With list [A, B], A gets index 0 and B gets index 1.
                    item.mParentModel = this;
                    item.mChildIndex = i;
                }
            }
            return list;
        }
    }

    /**
     * One flight. Times are in seconds, 0 when unknown. is_in is 1 for an arrival, is_vip 1 for a
     * VIP flight.
     */
    public static class ItemModel extends TreeViewModel {
        private String fnum;
        private int is_in;
        private int is_vip;
        private String aircraft_num;
        private String forg_name;
        private String fdst_name;
        /**
         * Every time here is seconds with 0 for unknown. Test for 0 before turning one into a
         * clock time, or an unknown time shows as the epoch.
         */
        private long scheduled_deptime;
        private long estimated_deptime;
        private long actual_deptime;
        private long scheduled_arrtime;
        private long estimated_arrtime;
        private long actual_arrtime;
        private String touch_down_runway;
        private String gate;
        private String parking;
        private String org_parking;
        private String dst_parking;
        private String info;
        /**
         * These two are transient and not part of the reply. Until getChildren runs on the owning
         * node, they keep the defaults null and 0.
         */
        private transient ProcessingModel mParentModel;
        private transient int mChildIndex;

        public String getFnum() {
            return fnum;
        }

        /**
         * Any value other than 1 reads as not an arrival, including a missing field left at 0.
         * isVip follows the same rule.
         */
        public boolean isFlightIn() {
            return is_in == 1;
        }

        public boolean isVip() {
            return is_vip == 1;
        }

        public String getAircraft_num() {
            return aircraft_num;
        }

        public String getForg_name() {
            return forg_name;
        }

        public String getFdst_name() {
            return fdst_name;
        }

        public long getScheduled_deptime() {
            return scheduled_deptime;
        }

        public long getEstimated_deptime() {
            return estimated_deptime;
        }

        public long getActual_deptime() {
            return actual_deptime;
        }

        public long getScheduled_arrtime() {
            return scheduled_arrtime;
        }

        public long getEstimated_arrtime() {
            return estimated_arrtime;
        }

        public long getActual_arrtime() {
            return actual_arrtime;
        }

        public String getTouch_down_runway() {
            return touch_down_runway;
        }

        public String getGate() {
            return gate;
        }

        public String getParking() {
            return parking;
        }

        public String getOrg_parking() {
            return org_parking;
        }

        public String getDst_parking() {
            return dst_parking;
        }

        public String getInfo() {
            return info;
        }

        public ProcessingModel getMParentModel() {
            return mParentModel;
        }

        public int getMChildIndex() {
            return mChildIndex;
        }
    }
}
