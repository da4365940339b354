/*
 * Holds the post id returned after a photo post's text uploads; it reads 0 if absent.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 随拍文字上传的返回：随拍 id。
 */
public class ModelSuipaiText {

    private int id;

    public int getId() {
        return id;
    }
}
