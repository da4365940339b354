/*
 * Holds two image URLs fixed at construction. Only the original URL is exposed, through
 * getMOriginalUrl.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 图片浏览的一张图：原图与缩略图地址。
 */
public class ImageBrowseModel {

    private String mOriginalUrl;
    private String mThumbUrl;

    public ImageBrowseModel(String originalUrl, String thumbUrl) {
        this.mOriginalUrl = originalUrl;
        this.mThumbUrl = thumbUrl;
    }

    public String getMOriginalUrl() {
        return mOriginalUrl;
    }
}
