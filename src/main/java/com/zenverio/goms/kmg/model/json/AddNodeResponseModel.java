/*
 * Read-only reply after entering a support node: a status code, the created node, any red envelope
 * earned and the list of process states. Each part is returned as held and may be null when the
 * reply omits it.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 录入保障节点的返回：节点状态、新节点、红包与流程状态。
 */
public class AddNodeResponseModel {

    private int node_status;
    private NodeInfoModel node_data_info; // 新录入的节点
    private RedEnvelopeModel red_envelope_data; // 录入得到的红包
    private List<StateModel> process_desc; // 流程状态

    public int getNode_status() {
        return node_status;
    }

    public NodeInfoModel getNode_data_info() {
        return node_data_info;
    }

    public RedEnvelopeModel getRed_envelope_data() {
        return red_envelope_data;
    }

    public List<StateModel> getProcess_desc() {
        return process_desc;
    }

    /**
     * 新录入的节点；node_time 为秒。
     */
    public static class NodeInfoModel {
        /**
         * Server id of the created node; stays 0 when absent.
         */
        private int node_data_id;
        private long node_time;
        private String from_client; // 录入来源

        public int getNode_data_id() {
            return node_data_id;
        }

        public long getNode_time() {
            return node_time;
        }

        public String getFrom_client() {
            return from_client;
        }
    }
}
