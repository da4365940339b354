/*
 * Holds one server reply as three mutable fields: an int status, a message text and a payload
 * typed only as Object, so whoever reads data must know its real type.
 */
package com.zenverio.goms.appfmk.model;

/**
 * 接口返回的信封对象 {code, msg, data}；code 为 0 表示成功。
 */
public class ModelHttpResponse {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
