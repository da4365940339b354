/*
 * Maps each delay status to the int code of the interface field; getValue returns that code.
 */
package com.zenverio.goms.kmg.module.flight.constant;

/**
 * 航班列表的延误状态（接口字段 delay_status）：0 无，1 正常，2 延误。
 */
public enum DelayStatus {
    NONE(0),
    NORMAL(1),
    DELAY(2);

    private final int value;

    DelayStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
