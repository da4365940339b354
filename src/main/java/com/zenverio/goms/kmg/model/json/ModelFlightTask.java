/*
 * Read-only task attached to a flight. send_time is in seconds, and need_confirm is an int flag
 * whose default 0 reads as needing no confirmation.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 航班关联的任务（信息反馈）；send_time 为秒，need_confirm 为 0 时无需确认。
 */
public class ModelFlightTask {

    private String content;
    private String send_department_cn; // 发送部门
    private long send_time;
    private int need_confirm;
    /**
     * info_id and info_object_id are separate ids, so keep them distinct when passing them on.
     */
    private int info_id;
    private int info_object_id;

    public String getContent() {
        return content;
    }

    public String getSend_department_cn() {
        return send_department_cn;
    }

    public long getSend_time() {
        return send_time;
    }

    public int getNeed_confirm() {
        return need_confirm;
    }

    public int getInfo_id() {
        return info_id;
    }

    public int getInfo_object_id() {
        return info_object_id;
    }
}
