/*
 * Backend stand-in for the app's REST server (stubs/server): a refusal sent back as the envelope's
 * code and msg.
 */
package com.zenverio.goms.server;

/** Thrown by handlers; the server answers {"code": code, "msg": message, "data": data}. */
public class ApiError extends RuntimeException {
    /** The codes the app acts on (see the report in the server README / Server javadoc). */
    public static final int OK = 0;
    public static final int LOGIN_REFUSED = 101;
    public static final int RELOGIN = 105;
    public static final int BAD_PARAMS = 400;
    public static final int NOT_FOUND = 404;
    public static final int NO_PERMISSION = 406;
    public static final int SERVER_ERROR = 500;
    public static final int CONFIRM_FORCED_ENTRY = 1210;

    public final int code;
    public final Object data;

    public ApiError(int code, String msg) {
        this(code, msg, null);
    }

    public ApiError(int code, String msg, Object data) {
        super(msg);
        this.code = code;
        this.data = data;
    }
}
