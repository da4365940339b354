package com.zenverio.goms.kmg.model.json;

import android.text.TextUtils;

/**
 * One record of a process node: its time (seconds), content and who entered it from which client.
 * is_mine marks a record entered on this phone. temp_edit_node_time (seconds, 0 when untouched)
 * and temp_node_content hold what the node editor changed and has not sent yet.
 */
public class NodeItemModel {
    private long node_data_id;
    private long node_time;
    private String node_content;
    private String node_username;
    private String from_client;
    private long from_time;
    private String signaturePath;
    private boolean is_mine;
    private long temp_edit_node_time;
    private String temp_node_content = "";

    public long getNode_data_id() {
        return node_data_id;
    }

    public void setNode_data_id(long node_data_id) {
        this.node_data_id = node_data_id;
    }

    public long getNode_time() {
        return node_time;
    }

    public void setNode_time(long node_time) {
        this.node_time = node_time;
    }

    public String getNode_content() {
        return node_content;
    }

    public void setNode_content(String node_content) {
        this.node_content = node_content;
    }

    public String getNode_username() {
        return node_username;
    }

    public void setNode_username(String node_username) {
        this.node_username = node_username;
    }

    public String getFrom_client() {
        return from_client;
    }

    public void setFrom_client(String from_client) {
        this.from_client = from_client;
    }

    public long getFrom_time() {
        return from_time;
    }

    public void setFrom_time(long from_time) {
        this.from_time = from_time;
    }

    /**
     * The signature picture of the record, for nodes signed on the phone.
     */
    public String getSignaturePath() {
        return signaturePath;
    }

    public boolean is_mine() {
        return is_mine;
    }

    public void set_mine(boolean is_mine) {
        this.is_mine = is_mine;
    }

    public long getTemp_edit_node_time() {
        return temp_edit_node_time;
    }

    public void setTemp_edit_node_time(long temp_edit_node_time) {
        this.temp_edit_node_time = temp_edit_node_time;
    }

    /**
     * Never null; "" while the content is not edited.
     */
    public String getTemp_node_content() {
        return temp_node_content == null ? "" : temp_node_content;
    }

    /**
     * Who entered the record and from where, e.g. "张三 PC"; null when neither is known.
     */
    public String getFromMsg() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(node_username)) {
            sb.append(node_username);
        }
        if (!TextUtils.isEmpty(from_client)) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(from_client);
        }
        return sb.length() > 0 ? sb.toString() : null;
    }
}
