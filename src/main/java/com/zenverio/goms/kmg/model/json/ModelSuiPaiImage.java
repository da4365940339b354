/*
 * One picture slot in a photo post: img holds the full image and thumb the compressed one, each a
 * local path or a remote address. Placeholder slots sit in the same list, but isImageAllCompressed
 * ignores them.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 随拍的一张图片：原图与压缩图的路径或地址；is_place_holder 为 1 的是“添加”占位格。
 */
public class ModelSuiPaiImage {

    private String img;
    private String thumb;
    private int is_place_holder;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * A non-empty thumb is what lets this image pass ModelSuiPai.isImageAllCompressed.
     */
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getIs_place_holder() {
        return is_place_holder;
    }

    public void setIs_place_holder(int is_place_holder) {
        this.is_place_holder = is_place_holder;
    }
}
