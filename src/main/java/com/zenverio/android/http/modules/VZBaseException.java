package com.zenverio.android.http.modules;

import java.io.IOException;

/**
 * Exception carrying a numeric error code and an optional data string. It is an IOException so
 * that the response converter can throw it and the request fails with it.
 */
public class VZBaseException extends IOException {
    //错误信息
    protected String data;
    //异常码
    protected int errCode;

    public VZBaseException() {
        super();
    }

    public VZBaseException(String message) {
        super(message);
    }

    public VZBaseException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public VZBaseException(int errCode, String message, String data) {
        super(message);
        this.errCode = errCode;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
