package com.zenverio.android.http.modules;

/**
 * A reply whose envelope code is not 0: the server's code, its msg as the message, and the data
 * text.
 */
public class NetException extends VZBaseException {

    public NetException(int code, String message, String data) {
        super(code, message, data);
    }

    public int getCode() {
        return errCode;
    }

    public String getData() {
        return data;
    }
}
