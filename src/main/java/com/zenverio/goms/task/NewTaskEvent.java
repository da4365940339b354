package com.zenverio.goms.task;

/**
 * 有新任务（如接了需求单）：任务列表收到后重新加载。
 */
public final class NewTaskEvent {
}
