/*
 * Backend stand-in for the app's REST server (stubs/server): a full envelope chosen by a handler.
 */
package com.zenverio.goms.server;

/** Returned by a handler that wants its own msg or code instead of the default ("成功", 0). */
public final class Reply {
    public final int code;
    public final String msg;
    public final Object data;

    public Reply(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static Reply ok(String msg, Object data) {
        return new Reply(ApiError.OK, msg, data);
    }
}
