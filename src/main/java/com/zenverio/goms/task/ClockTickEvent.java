/*
 * Immutable event holding one sign-in flag, fixed at construction and read through getChecked.
 */
package com.zenverio.goms.task;

/**
 * 签到状态变化：checked 为 true 时已签到，任务首页左边显示需求单，否则显示打卡页。
 */
public final class ClockTickEvent {

    private final boolean checked;

    public ClockTickEvent(boolean checked) {
        this.checked = checked;
    }

    public final boolean getChecked() {
        return checked;
    }
}
