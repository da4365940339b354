/*
 * Extends a response type with six flight counters and a two-level list of guard groups, and turns
 * them into screen-ready data. getGridList pairs each counter with an image and a title by array
 * position, building one tile per counter. initListChildren inserts a caption row at the head of
 * each group's child list and renumbers the children. It should run once after the data is loaded,
 * because each call adds another caption row.
 */
package com.zenverio.goms.kmg.model.json;

import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

public class ModelDAFlightGuard extends ModelHttpResponseMsg {
    /**
     * The six counters are read by getGridList in declaration order, finish through
     * delay_in_airport; their position there picks the image and title.
     */
    private int finish;
    private int processing;
    private int stop;
    private int aoc;
    private int will_in_port;
    private int delay_in_airport;
    /**
     * Top-level groups; each may carry a mutable child list that initListChildren changes in
     * place.
     */
    private List<ModelDAFlightGuardContent> array;

    /**
     * Builds a fresh caption row whose text fields hold column headings (aircraft number, gate,
     * destination, flight, stand) instead of flight data.
     */
    private ModelDAFlightGuardContentDetail getLabelModel() {
        ModelDAFlightGuardContentDetail labelModel = new ModelDAFlightGuardContentDetail();
        labelModel.setAircraft_num("机号");
        labelModel.setGate("登机口");
        labelModel.setFdst("目的地");
        // -1L marks the two time fields as not a real time on the caption row; scheduled_deptime
        // is set the same way below.
        labelModel.setEstimated_deptime(-1L);
        labelModel.setFnum("航班");
        labelModel.setParking("机位");
        labelModel.setScheduled_deptime(-1L);
        return labelModel;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getProcessing() {
        return processing;
    }

    public void setProcessing(int processing) {
        this.processing = processing;
    }

    public int getStop() {
        return stop;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public int getAoc() {
        return aoc;
    }

    public void setAoc(int aoc) {
        this.aoc = aoc;
    }

    public int getWill_in_port() {
        return will_in_port;
    }

    public void setWill_in_port(int will_in_port) {
        this.will_in_port = will_in_port;
    }

    public int getDelay_in_airport() {
        return delay_in_airport;
    }

    public void setDelay_in_airport(int delay_in_airport) {
        this.delay_in_airport = delay_in_airport;
    }

    public List<ModelDAFlightGuardContent> getArray() {
        return array;
    }

    public void setArray(List<ModelDAFlightGuardContent> array) {
        this.array = array;
    }

    /**
     * 在二级列表首位数组中，添加一个填充对象用于显示Label文字
     */
    public void initListChildren() {
        // A null or empty array leaves the object unchanged.
        if (array != null && array.size() > 0) {
            for (ModelDAFlightGuardContent guardContent : array) {
                // Groups that are null or have no child list are skipped; the rest get a caption
                // row.
                if (guardContent != null && guardContent.getItem_array() != null) {
                    ArrayList<ModelDAFlightGuardContentDetail> item_array = guardContent.getItem_array();
                    ModelDAFlightGuardContentDetail labelModel = getLabelModel();
                    // Inserting at index 0 shifts every real child up by one, so the first data
                    // row moves from 0 to 1.
                    item_array.add(0, labelModel);

                    // Renumbers after the insert so each row's stored position matches its index:
                    // with three data rows, the caption gets 0 and the data rows get 1, 2 and 3.
                    for (int i = 0; i < guardContent.getItem_array().size(); i++) {
                        guardContent.getItem_array().get(i).setChildPosition(i);
                    }
                }
            }
        }
    }

    /**
     * Builds one tile per counter from three parallel arrays indexed together.
     */
    public ArrayList<FlightGuardGridItemModel> getGridList() {
        int[] images = {
                R.mipmap.complete_guard,
                R.mipmap.guarding,
                R.mipmap.parking_flight,
                R.mipmap.aoc_flight,
                R.mipmap.incoming_flight,
                R.mipmap.pass_time_out};

        int[] nums = {
                finish,
                processing,
                stop,
                aoc,
                will_in_port,
                delay_in_airport};

        int[] titleStrs = {
                R.string.complete_guard,
                R.string.processing,
                R.string.parking_flight,
                R.string.aoc_flight,
                R.string.incoming_flight,
                R.string.depart_time_out};

        ArrayList<FlightGuardGridItemModel> gridItemModels = new ArrayList<>();
        // The loop bound comes from images only, so all three arrays must keep the same length and
        // order; index 2, for example, pairs the stop count with the parking-flight image and
        // title.
        for (int i = 0; i < images.length; i++) {
            FlightGuardGridItemModel gridItemModel = new FlightGuardGridItemModel(titleStrs[i], nums[i], images[i]);
            gridItemModels.add(gridItemModel);
        }

        return gridItemModels;
    }

}
