/*
 * Holds one group chat message, read-only. msg_id is the server's id, while fake_id matches an
 * echoed message to the client's pending copy. msg_type decides which optional fields matter:
 * img_url and thumb_img_url for images, feedback_data for feedback.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 服务端推送或返回的群消息。
 */
public class ModelMsgResponse {

    private String group_id;
    private int msg_id;
    private String fake_id; // 客户端生成的临时 id
    private int msg_type; // 1 文本，2 图片，3 反馈，4~10 系统消息
    private String body;
    private long send_time;
    private String uid;
    private String airport_iata;
    private String avatar;
    private String truename;
    private String img_url;
    private String thumb_img_url;
    /**
     * For feedback messages this points to the task through ModelTaskConfirm.from_info_id;
     * otherwise it may be null.
     */
    private ModelTaskConfirm feedback_data;

    public String getGroup_id() {
        return group_id;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public String getFake_id() {
        return fake_id;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public String getBody() {
        return body;
    }

    public long getSend_time() {
        return send_time;
    }

    public String getUid() {
        return uid;
    }

    public String getAirport_iata() {
        return airport_iata;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTruename() {
        return truename;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getThumb_img_url() {
        return thumb_img_url;
    }

    public ModelTaskConfirm getFeedback_data() {
        return feedback_data;
    }
}
