/*
 * Stand occupancy analysis that groups per-class progress entries with a list of per-slot in and
 * out counts. Both lists are returned as stored.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 机位占用：分类进度与按时段的进出数。
 */
public class ModelDAParking {

    private List<ModelDAParkingProgress> progress;
    private List<ModelDAParkingWithTime> list;

    public List<ModelDAParkingProgress> getProgress() {
        return progress;
    }

    public List<ModelDAParkingWithTime> getList() {
        return list;
    }
}
