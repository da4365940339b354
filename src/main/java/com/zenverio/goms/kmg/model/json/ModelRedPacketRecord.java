/*
 * Holds a flight's red packet history as a list of RedPacketItem rows. Each row gives a person,
 * the node where the amount changed, the signed amount and the node time in seconds.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 航班红包记录。
 */
public class ModelRedPacketRecord {

    private List<RedPacketItem> list;

    public List<RedPacketItem> getList() {
        return list;
    }

    /**
     * 一条红包记录：谁在哪个节点得到或失去多少；node_time 为秒。
     */
    public static class RedPacketItem {
        private String avatar;
        private String truename;
        /**
         * The sign carries the meaning, for example 5.0 is a gain and -5.0 a loss, so display
         * logic should test the sign.
         */
        private float amount; // 正为得到，负为失去
        private String node_name;
        private long node_time;

        public String getAvatar() {
            return avatar;
        }

        public String getTruename() {
            return truename;
        }

        public float getAmount() {
            return amount;
        }

        public String getNode_name() {
            return node_name;
        }

        public long getNode_time() {
            return node_time;
        }
    }
}
