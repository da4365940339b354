/*
 * Wraps one refresh result for EventBus; getTasks returns the same list reference the constructor
 * received.
 */
package com.zenverio.goms.task;

import com.zenverio.goms.task.model.Task;

import java.util.List;

/**
 * RefreshController 定时刷新得到的任务列表。
 */
public final class TaskListEvent {

    private final List<Task> tasks;

    public TaskListEvent(List<Task> tasks) {
        this.tasks = tasks;
    }

    public final List<Task> getTasks() {
        return tasks;
    }
}
