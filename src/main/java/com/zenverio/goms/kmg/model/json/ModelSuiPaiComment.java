/*
 * One comment or activity item on a photo post, read-only except for modelSuiPai. text_id names
 * the post. To link the post object, callers look up the matching ModelSuiPai, for example in
 * textInfo_list, and attach it with setModelSuiPai.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 与我相关的一条随拍动态；modelSuiPai 为其所属的随拍，由调用方按 text_id 填入。
 */
public class ModelSuiPaiComment {

    private int text_id;
    private ModelSuiPai modelSuiPai;
    private long id; // 评论 id
    private int uid; // 评论人
    private String username; // 评论人姓名
    private String userphoto; // 评论人头像
    private String content; // 评论内容
    private long create_time; // 评论时间（秒）

    public int getText_id() {
        return text_id;
    }

    public ModelSuiPai getModelSuiPai() {
        return modelSuiPai;
    }

    /**
     * Until this is called, getModelSuiPai returns null unless the parsed data itself carried the
     * object.
     */
    public void setModelSuiPai(ModelSuiPai modelSuiPai) {
        this.modelSuiPai = modelSuiPai;
    }

    public long getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }
}
