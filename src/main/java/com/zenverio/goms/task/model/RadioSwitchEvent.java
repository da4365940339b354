/*
 * Immutable event carrying the target tab as an int; nothing here checks that it is 0 or 1.
 */
package com.zenverio.goms.task.model;

/**
 * 切换主界面中间按钮：0 任务，1 统计分析。
 */
public final class RadioSwitchEvent {

    private final int type;

    public RadioSwitchEvent(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
