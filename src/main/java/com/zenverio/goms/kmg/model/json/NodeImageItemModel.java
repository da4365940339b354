package com.zenverio.goms.kmg.model.json;

import android.text.TextUtils;

import java.io.File;

/**
 * One picture of a process node. Setting the original path of a new picture also gives it its
 * OSS URL (see ImageUploadModel); nodeImageId is the id the server gave the picture, null until
 * then. newImage marks a picture taken on this phone. A picture with neither a path nor a URL is
 * the empty "take a photo" cell.
 */
public class NodeImageItemModel extends ImageUploadModel {
    private Integer nodeImageId;
    private boolean newImage;

    public Integer getNodeImageId() {
        return nodeImageId;
    }

    public void setNodeImageId(Integer nodeImageId) {
        this.nodeImageId = nodeImageId;
    }

    public boolean isNewImage() {
        return newImage;
    }

    public void setNewImage(boolean newImage) {
        this.newImage = newImage;
    }

    /**
     * The local file while it is still on the phone, else the URL.
     */
    public String getDisplayImage() {
        String originalPath = getImageOriginalPath();
        if (!TextUtils.isEmpty(originalPath) && new File(originalPath).exists()) {
            return originalPath;
        }
        return getImageUrl();
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(getImageOriginalPath()) && TextUtils.isEmpty(getImageUrl());
    }
}
