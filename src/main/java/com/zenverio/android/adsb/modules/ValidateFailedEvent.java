/*
 * Immutable holder of a failure code and message; both are set in the constructor and only read
 * afterwards.
 */
package com.zenverio.android.adsb.modules;

/**
 * ADS-B 长连接验证失败（EventBus 事件）。收到后重新初始化并连接。
 */
public class ValidateFailedEvent {
    private final int code;
    private final String msg;

    public ValidateFailedEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
