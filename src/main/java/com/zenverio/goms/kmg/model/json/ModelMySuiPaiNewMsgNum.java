/*
 * Holds the unread photo-post activity count; it reads 0 when the field is missing.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 随拍未读动态数。
 */
public class ModelMySuiPaiNewMsgNum {

    private int num;

    public int getNum() {
        return num;
    }
}
