/*
 * Code and message of a response envelope, filled by JSON mapping; code stays 0 when absent, which
 * the response converter treats as success.
 */
package com.zenverio.android.http.modules;

public final class ResponseBean {
    private String msg;
    private int code;

    public final String getMsg() {
        return msg;
    }

    public final int getCode() {
        return code;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
