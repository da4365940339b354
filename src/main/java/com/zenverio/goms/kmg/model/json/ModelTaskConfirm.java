/*
 * Carries the task id that a feedback message refers to, reached through
 * ModelMsgResponse.getFeedback_data.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 消息中的任务反馈：对应的任务 id。
 */
public class ModelTaskConfirm {

    private int from_info_id;

    public int getFrom_info_id() {
        return from_info_id;
    }
}
