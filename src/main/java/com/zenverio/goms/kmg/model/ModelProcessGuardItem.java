/*
 * One process node; node_id can be set but has no getter, while node_name can be both read and
 * written.
 */
package com.zenverio.goms.kmg.model;

/**
 * 一个保障进程节点。
 */
public class ModelProcessGuardItem {

    private String node_id;
    private String node_name;

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }
}
