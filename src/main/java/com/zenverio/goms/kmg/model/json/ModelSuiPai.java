/*
 * Models one photo post, either as returned by the server or as a local draft waiting to upload.
 * Server posts are keyed by id. A local draft is keyed by database_id with is_sending 1, and
 * status, text_upload_status and img_uploading_index let sending resume where it stopped.
 * isImageAllCompressed scans image_data, ignoring the placeholder cell, to tell whether every real
 * picture has a thumbnail ready.
 */
package com.zenverio.goms.kmg.model.json;

import android.text.TextUtils;

import java.util.List;

/**
 * 一条随拍：文字与图片。本机待发的随拍存在本地库（database_id），上传进度见 text_upload_status、
 * img_uploading_index；status 1 上传中，2 失败。时间为秒。
 */
public class ModelSuiPai {

    private int id; // 服务端随拍 id
    private int uid;
    private String username;
    private String userphoto;
    private String text;
    private List<ModelSuiPaiImage> image_data;
    private long create_time;
    private long upload_time;
    private long database_id; // 本地库 id
    private int is_sending; // 1 为本机待发
    private int status;
    private int text_upload_status; // 0 为文字未上传
    private int img_uploading_index; // 下一张要上传的图片序号
    private List<ModelSuiPaiComment> comment_list; // 随拍详情里带的评论，早的在前

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<ModelSuiPaiImage> getImage_data() {
        return image_data;
    }

    public void setImage_data(List<ModelSuiPaiImage> image_data) {
        this.image_data = image_data;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getUpload_time() {
        return upload_time;
    }

    public long getDatabase_id() {
        return database_id;
    }

    public void setDatabase_id(long database_id) {
        this.database_id = database_id;
    }

    public int getIs_sending() {
        return is_sending;
    }

    public void setIs_sending(int is_sending) {
        this.is_sending = is_sending;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getText_upload_status() {
        return text_upload_status;
    }

    public List<ModelSuiPaiComment> getComment_list() {
        return comment_list;
    }

    public int getImg_uploading_index() {
        return img_uploading_index;
    }

    /**
     * Advance after each image uploads. For example, with 3 images, values 0 to 2 name the next
     * image, and 3 equals the list size, leaving nothing to upload.
     */
    public void setImg_uploading_index(int img_uploading_index) {
        this.img_uploading_index = img_uploading_index;
    }

    /**
     * 每张图片（占位格除外）都已有压缩图时为 true；没有图片也为 true。
     */
    public boolean isImageAllCompressed() {
        // A null list counts as all compressed, so a text-only post passes the check.
        if (image_data == null) {
            return true;
        }
        // An empty list also ends at return true, because the loop finds nothing to reject.
        for (ModelSuiPaiImage image : image_data) {
            // Placeholder cells are skipped, and any real image whose thumb is null or empty fails
            // the check. For example, [real with thumb, real without thumb, placeholder] returns
            // false at the second item.
            if (image.getIs_place_holder() != 1 && TextUtils.isEmpty(image.getThumb())) {
                return false;
            }
        }
        return true;
    }
}
