/*
 * Parsed result of a node deletion, read through getters only. red_envelope_data is an object
 * reference that stays null unless something fills it.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 删除保障节点的返回：节点状态、失去的红包与流程状态。
 */
public class ModelDeleteNodeResponse {

    private int node_status;
    private RedEnvelopeModel red_envelope_data;
    private List<StateModel> process_desc;

    public int getNode_status() {
        return node_status;
    }

    public RedEnvelopeModel getRed_envelope_data() {
        return red_envelope_data;
    }

    public List<StateModel> getProcess_desc() {
        return process_desc;
    }
}
