/*
 * Describes one image slot: an image string, whether the slot is a placeholder, whether the image
 * came from the camera, and an optional ImageUploadModel. The no-argument constructor fills its
 * defaults through the masked constructor.
 */
package com.zenverio.goms.kmg.model.json;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ModelLostImage {

    private String img;
    private boolean isPlaceHolder;
    private boolean isFromCamera;
    private ImageUploadModel uploadModel;

    public ModelLostImage() {
        // Mask 15 sets all four bits. A new instance therefore has img "" (not null), both flags
        // false and uploadModel null.
        this((String) null, false, false, (ImageUploadModel) null, 15, (DefaultConstructorMarker) null);
    }

    public ModelLostImage(String img, boolean isPlaceHolder, boolean isFromCamera, ImageUploadModel uploadModel) {
        this.img = img;
        this.isPlaceHolder = isPlaceHolder;
        this.isFromCamera = isFromCamera;
        this.uploadModel = uploadModel;
    }

    // Default-argument constructor: each set bit of mask marks an omitted argument
    public ModelLostImage(String img, boolean isPlaceHolder, boolean isFromCamera, ImageUploadModel uploadModel, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4 and 8 map in order to img, isPlaceHolder, isFromCamera and uploadModel.
        // Example: mask 9 keeps both flags as passed but gives img "" and uploadModel null.
        this((mask & 1) != 0 ? "" : img,
                (mask & 2) != 0 ? false : isPlaceHolder,
                (mask & 4) != 0 ? false : isFromCamera,
                (mask & 8) != 0 ? null : uploadModel);
    }

    public final String getImg() {
        return this.img;
    }

    public final ImageUploadModel getUploadModel() {
        return this.uploadModel;
    }

    public final boolean isFromCamera() {
        return this.isFromCamera;
    }

    public final boolean isPlaceHolder() {
        return this.isPlaceHolder;
    }

    public final void setFromCamera(boolean isFromCamera) {
        this.isFromCamera = isFromCamera;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setPlaceHolder(boolean isPlaceHolder) {
        this.isPlaceHolder = isPlaceHolder;
    }

    public final void setUploadModel(ImageUploadModel uploadModel) {
        this.uploadModel = uploadModel;
    }
}
