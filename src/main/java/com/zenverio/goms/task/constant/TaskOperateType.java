/*
 * Maps the server's operateType number to a constant; only the delete value 3 is defined here.
 */
package com.zenverio.goms.task.constant;

/**
 * 任务推送里 operateType 的取值。
 */
public enum TaskOperateType {
    /** 任务被删除 */
    DELETE(3);

    private final int value;

    TaskOperateType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
