/*
 * Process filter settings holding the node list, returned as-is and null if absent.
 */
package com.zenverio.goms.kmg.model;

import java.util.List;

/**
 * 保障进程设置：可筛选的进程节点。
 */
public class ModelProcessGuard {

    private List<ModelProcessGuardItem> process_node_list;

    public List<ModelProcessGuardItem> getProcess_node_list() {
        return process_node_list;
    }
}
