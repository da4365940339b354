/*
 * Maps pushType numbers to constants; only TASK with value 1 is defined, and it is read back
 * through getValue.
 */
package com.zenverio.goms.task.constant;

/**
 * 任务推送里 pushType 的取值。
 */
public enum TaskPushType {
    /** 任务推送（其余取值为需求推送） */
    TASK(1);

    private final int value;

    TaskPushType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
