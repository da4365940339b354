/*
 * Mutable pair of a process name in key and its status value in process_status, both kept as
 * strings. Both have setters, so a selection can be built locally.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 选中的保障进程：名称与进程状态值。
 */
public class ModelProcessGuardKeyAndId {

    private String key;
    private String process_status;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getProcess_status() {
        return process_status;
    }

    public void setProcess_status(String process_status) {
        this.process_status = process_status;
    }
}
