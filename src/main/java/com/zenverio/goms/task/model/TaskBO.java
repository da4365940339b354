/*
 * Serializable so it can be carried inside Task's parcel. Fields are filled from server data, and
 * only status has a setter, so callers can update a task's state in place.
 */
package com.zenverio.goms.task.model;

import java.io.Serializable;

/**
 * 任务信息。status：0 待接收，1 已接收，2 执行中，3 待完成，4 已完成，5 已取消；assignTime 为秒。
 */
public final class TaskBO implements Serializable {

    private String key;
    private int status;
    private boolean _del;
    private long assignTime;
    private String userId;
    private TaskTypeBO taskType;

    public String getKey() {
        return key;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean get_del() {
        return _del;
    }

    public long getAssignTime() {
        return assignTime;
    }

    public String getUserId() {
        return userId;
    }

    public TaskTypeBO getTaskType() {
        return taskType;
    }
}
