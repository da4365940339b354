package com.zenverio.goms.kmg.view.photo.select.photoselector.model;

import java.io.Serializable;

/**
 * 相册里选中的一张图片：本地文件的路径。
 */
public class PhotoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String originalPath;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** 同 {@link #getOriginalPath()} */
    public String getPath() {
        return originalPath;
    }
}
