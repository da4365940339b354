/*
 * Holds one flight's process data and builds display lists from its inbound and outbound node
 * lists. initNodeItems() fills allItems, which holds every node, and ownItems, which holds only
 * nodes whose isShow() is true. It adds an out-flight-number row between the inbound and outbound
 * nodes when there are outbound nodes and the out flight has a flight number. The two-argument
 * initNodeItems fills a mine, key or all list, filtered by node flags and framed by
 * description/divider rows. initKeyNodeItems must run before the key getters, which throw until
 * then. The count methods tally nodes in a built list.
 */
package com.zenverio.goms.kmg.model.json;

import com.zenverio.goms.kmg.module.process.data.DescriptionAndDivideModel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FlightProcessModel {

    public static final FlightProcessModel.Companion Companion = new FlightProcessModel.Companion();

    /**
     * The four status codes are non-final statics that are read only through Companion's getters.
     */
    private static int NORMAL_HAD_TIME = 1;

    private static int NORMAL_NO_TIME = 2;

    private static int TIME_OUT_HAD_TIME = 3;

    private static int TIME_OUT_NO_TIME = 4;

    private RedEnvelopeModel red_envelop;

    private SecurityCheckModel security_check_info;

    private BriefFlightModel current_flight;

    private List<ProcessNodeModel> in_process_node_list;

    private BriefFlightModel out_flight;

    private List<ProcessNodeModel> out_process_node_list;

    private List<StateModel> process_desc;

    private BriefFlightModel in_flight;

    /**
     * Rebuilt by the no-argument initNodeItems in this order: every inbound node, then an optional
     * out-flight-number row, then every outbound node.
     */
    private final ArrayList<Object> allItems = new ArrayList<>();

    /**
     * Subset of allItems in the same order: shown nodes, plus the flight-number row whenever that
     * row is added.
     */
    private final ArrayList<Object> ownItems = new ArrayList<>();

    /**
     * Filled by initMineNodeItems. The same list instance is cleared and reused on every call.
     */
    private final ArrayList<Object> mMineItems = new ArrayList<>();

    /**
     * Filled by initAllNodeItems. The same list instance is cleared and reused on every call.
     */
    private final ArrayList<Object> mAllItems = new ArrayList<>();

    /**
     * Null until initKeyNodeItems assigns a fresh list, and every reader of this field throws
     * before that happens.
     */
    private ArrayList<Object> mKeyItems;

    /**
     * Counts only ProcessNodeModel entries whose node list is non-empty, skipping divider rows,
     * and returns the count as a string. For example, divider, three nodes of which two have node
     * items, divider gives "2".
     */
    private final String getCompleteNodeCount(List<? extends Object> items) {
        int completeCount = 0;
        for (Object item : items) {
            if (item instanceof ProcessNodeModel) {
                ArrayList<NodeItemModel> nodeList = ((ProcessNodeModel) item).getNode_list();
                if (nodeList != null && !((Collection) nodeList).isEmpty()) {
                    ++completeCount;
                }
            }
        }
        return String.valueOf(completeCount);
    }

    private final List<Object> initNodeItems(boolean mine, boolean key) {
        // mine takes priority over key, so (true, true) fills mMineItems.
        ArrayList<Object> items = mine ? this.mMineItems : (key ? this.mKeyItems : this.mAllItems);
        // Only the key list can be null here, because the other two are created with the object.
        if (!mine && key && items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mKeyItems");
        }
        Collection<Object> collection = (Collection) items;
        // Clears rows from an earlier call so that repeated calls do not duplicate them.
        if (!collection.isEmpty()) {
            items.clear();
        }

        List<ProcessNodeModel> inNodes = this.in_process_node_list;
        if (inNodes != null) {
            for (ProcessNodeModel node : inNodes) {
                // When mine is set, only mine nodes are kept. Otherwise key keeps only key nodes,
                // and with neither flag every node is kept.
                if (mine) {
                    if (!node.isMineNode()) {
                        continue;
                    }
                } else {
                    if (key && !node.isKeyNode()) {
                        continue;
                    }
                }

                items.add(node);
            }
        }

        List<ProcessNodeModel> outNodes = this.out_process_node_list;
        if (outNodes != null) {
            for (ProcessNodeModel node : outNodes) {
                if (mine) {
                    if (!node.isMineNode()) {
                        continue;
                    }
                } else {
                    if (key && !node.isKeyNode()) {
                        continue;
                    }
                }

                items.add(node);
            }
        }
        // collection refers to the same list as items, so this tests the freshly filled result.
        // When any node passed, divider 0 is inserted first and divider 1 is appended last. An
        // empty result gets no dividers at all.
        if (!collection.isEmpty()) {
            items.add(0, new DescriptionAndDivideModel(0));
            items.add(new DescriptionAndDivideModel(1));
        }

        return (List) items;
    }

    /**
     * Reads mAllItems as last built, so it gives "0" until initAllNodeItems has run.
     */
    public final String getAllCompleteNodeCount() {
        return this.getCompleteNodeCount((List) this.mAllItems);
    }

    public final ArrayList<Object> getAllItems() {
        return this.allItems;
    }

    public final List<Object> getAllNodeItems() {
        return (List) this.mAllItems;
    }

    public final BriefFlightModel getCurrent_flight() {
        return this.current_flight;
    }

    public final int getInProcessId() {
        List<ProcessNodeModel> inNodes = this.in_process_node_list;
        // -1 when there are no in nodes; otherwise the first node's id.
        return inNodes != null && !inNodes.isEmpty()
                ? CollectionsKt.first(this.in_process_node_list).getProcess_id() : -1;
    }

    public final BriefFlightModel getIn_flight() {
        return this.in_flight;
    }

    public final List<ProcessNodeModel> getIn_process_node_list() {
        return this.in_process_node_list;
    }

    public final String getKeyCompleteNodeCount() {
        ArrayList<Object> keyItems = this.mKeyItems;
        if (keyItems == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mKeyItems");
        }

        return this.getCompleteNodeCount((List) keyItems);
    }

    public final List<Object> getKeyNodeItems() {
        ArrayList<Object> keyItems = this.mKeyItems;
        if (keyItems == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mKeyItems");
        }

        return (List) keyItems;
    }

    public final String getMineCompleteNodeCount() {
        return this.getCompleteNodeCount((List) this.mMineItems);
    }

    public final List<Object> getMineNodeItems() {
        return (List) this.mMineItems;
    }

    public final int getOutProcessId() {
        List<ProcessNodeModel> outNodes = this.out_process_node_list;
        // -1 when there are no out nodes; otherwise the first node's id.
        return outNodes != null && !outNodes.isEmpty()
                ? CollectionsKt.first(this.out_process_node_list).getProcess_id() : -1;
    }

    public final BriefFlightModel getOut_flight() {
        return this.out_flight;
    }

    public final List<ProcessNodeModel> getOut_process_node_list() {
        return this.out_process_node_list;
    }

    public final ArrayList<Object> getOwnItems() {
        return this.ownItems;
    }

    public final List<StateModel> getProcess_desc() {
        return this.process_desc;
    }

    public final RedEnvelopeModel getRed_envelop() {
        return this.red_envelop;
    }

    public final SecurityCheckModel getSecurity_check_info() {
        return this.security_check_info;
    }

    /**
     * Counts every ProcessNodeModel entry and ignores divider and flight-number rows, whatever
     * their node lists hold. For example, divider, two nodes, divider gives "2".
     */
    public final String getTotalNodeCount(List<? extends Object> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        int totalCount = 0;
        for (Object item : items) {
            if (item instanceof ProcessNodeModel) {
                ++totalCount;
            }
        }

        return String.valueOf(totalCount);
    }

    public final ArrayList<ImageUploadModel> getUploadingImage() {
        this.getInProcessId();
        this.getOutProcessId();
        return null;
    }

    public final void initAllNodeItems() {
        this.initNodeItems(false, false);
    }

    public final void initKeyNodeItems() {
        this.mKeyItems = new ArrayList<>();
        this.initNodeItems(false, true);
    }

    public final void initMineNodeItems() {
        this.initNodeItems(true, false);
    }

    public final void initNodeItems() {
        // Both lists are cleared first, so a repeat call rebuilds them instead of appending.
        this.allItems.clear();
        this.ownItems.clear();
        List<ProcessNodeModel> inNodes = this.in_process_node_list;
        if (inNodes != null) {
            for (ProcessNodeModel node : inNodes) {
                this.allItems.add(node);
                if (node.isShow()) {
                    this.ownItems.add(node);
                }
            }
        }

        FlightProcessModel.BriefFlightModel outFlight = this.out_flight;
        String outFnum;
        if (outFlight != null) {
            outFnum = outFlight.getFnum();
        } else {
            outFnum = null;
        }

        List<ProcessNodeModel> outNodes = this.out_process_node_list;
        // Stays false when out_flight is null, when fnum is null or empty, or when the outbound
        // list is null or empty. Only then is the flight-number row left out.
        boolean showOutFlightNum = false;
        if (outNodes != null) {
            if (!outNodes.isEmpty() && outFnum != null) {
                if (outFnum.length() > 0) {
                    showOutFlightNum = true;
                }
            }
        }

        if (showOutFlightNum) {
            // The row goes into both lists, so ownItems shows it even though it has no isShow()
            // check.
            OutFlightNumModel outFlightNum = new OutFlightNumModel();
            outFlightNum.setFlightNum(outFnum);
            this.allItems.add(outFlightNum);
            this.ownItems.add(outFlightNum);
        }

        outNodes = this.out_process_node_list;
        if (outNodes != null) {
            for (ProcessNodeModel node : outNodes) {
                this.allItems.add(node);
                if (node.isShow()) {
                    this.ownItems.add(node);
                }
            }
        }

    }

    /**
     * False when red_envelop is null. Otherwise it is true only when the switch value equals the
     * enable value reported by that same object.
     */
    public final boolean isRedEnvelopeEnable() {
        return this.red_envelop != null && this.red_envelop.getRed_envelope_switch() == this.red_envelop.getRedEnvelopeEnable();
    }

    public static final class Companion {

        private Companion() {
        }

        public final int getNORMAL_HAD_TIME() {
            return FlightProcessModel.NORMAL_HAD_TIME;
        }

        public final int getNORMAL_NO_TIME() {
            return FlightProcessModel.NORMAL_NO_TIME;
        }

        public final int getTIME_OUT_HAD_TIME() {
            return FlightProcessModel.TIME_OUT_HAD_TIME;
        }

        public final int getTIME_OUT_NO_TIME() {
            return FlightProcessModel.TIME_OUT_NO_TIME;
        }
    }

    /**
     * Inner non-static class, so each instance needs an enclosing FlightProcessModel. fnum starts
     * empty and its setter rejects null, while the other two fields may be null.
     */
    public final class BriefFlightModel {

        private String aircraft_num;

        private String parking_num;

        private String fnum = "";

        public final String getAircraft_num() {
            return this.aircraft_num;
        }

        public final String getFnum() {
            return this.fnum;
        }

        public final String getParking_num() {
            return this.parking_num;
        }

        public final void setAircraft_num(String aircraft_num) {
            this.aircraft_num = aircraft_num;
        }

        public final void setFnum(String fnum) {
            Intrinsics.checkParameterIsNotNull(fnum, "<set-?>");
            this.fnum = fnum;
        }

        public final void setParking_num(String parking_num) {
            this.parking_num = parking_num;
        }
    }

}
