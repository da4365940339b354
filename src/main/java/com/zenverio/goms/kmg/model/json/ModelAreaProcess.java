/*
 * Read-only progress entry with three fields and no setters. ModelAreaParkingDynamic keeps the
 * latest one as lastProcessMessage.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 航班最近的保障进程；node_time 为秒，process_percent 为 0~1。
 */
public class ModelAreaProcess {

    private String process_name;
    private long node_time;
    /**
     * A fraction, so 0.75 means 75%; multiply by 100 for a percent display.
     */
    private float process_percent;

    public String getProcess_name() {
        return process_name;
    }

    public long getNode_time() {
        return node_time;
    }

    public float getProcess_percent() {
        return process_percent;
    }
}
