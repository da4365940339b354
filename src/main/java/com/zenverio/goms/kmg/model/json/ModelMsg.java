/*
 * One group-chat message. Every field has a setter, so a message can be built locally before the
 * server assigns it an id. Two identities coexist, fake_id for the local copy and info_id from the
 * server, and isTheSameMsg checks both so a receipt can be matched to its pending entry.
 */
package com.zenverio.goms.kmg.model.json;

import android.text.TextUtils;

/**
 * 群聊中的一条消息；msg_time 为秒。本机刚发出的消息 info_id 为 0 或临时值，以 fake_id 对应回执。
 * msg_type 1 文本，2 图片，3 任务反馈，4~10 系统消息；send_status 1 发送中，2 已发送。
 */
public class ModelMsg {

    private String group_id;
    private int info_id;
    private String fake_id;
    private int msg_type;
    private String msg_content;
    /**
     * Seconds, so multiply by 1000 before passing it to Date or SimpleDateFormat.
     */
    private long msg_time;
    private String uid;
    /**
     * A plain int. Callers move a message from sending to sent through setSend_status.
     */
    private int send_status;
    private String user_department_cn;
    private String user_avatar;
    private String user_truename;
    private String msg_image;
    private String msg_image_thumb;
    /**
     * An object reference that stays null until set, so check for null before reading it.
     */
    private ModelTaskConfirm feedback_data;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public String getFake_id() {
        return fake_id;
    }

    public void setFake_id(String fake_id) {
        this.fake_id = fake_id;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public long getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(long msg_time) {
        this.msg_time = msg_time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getSend_status() {
        return send_status;
    }

    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }

    public String getUser_department_cn() {
        return user_department_cn;
    }

    public void setUser_department_cn(String user_department_cn) {
        this.user_department_cn = user_department_cn;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_truename() {
        return user_truename;
    }

    public void setUser_truename(String user_truename) {
        this.user_truename = user_truename;
    }

    public String getMsg_image() {
        return msg_image;
    }

    public void setMsg_image(String msg_image) {
        this.msg_image = msg_image;
    }

    public String getMsg_image_thumb() {
        return msg_image_thumb;
    }

    public void setMsg_image_thumb(String msg_image_thumb) {
        this.msg_image_thumb = msg_image_thumb;
    }

    public ModelTaskConfirm getFeedback_data() {
        return feedback_data;
    }

    public void setFeedback_data(ModelTaskConfirm feedback_data) {
        this.feedback_data = feedback_data;
    }

    /**
     * fake_id 相同（非空），或 info_id 相同（大于 0）即为同一条消息。
     */
    public boolean isTheSameMsg(String fakeId, int infoId) {
        // Checking fake_id first lets a sent message match its receipt before a server id is
        // known. The isEmpty guard stops two messages with a null or empty fake_id from matching
        // each other.
        if (!TextUtils.isEmpty(fake_id) && fake_id.equals(fakeId)) {
            return true;
        }
        // Requiring a positive id stops two messages that both have id 0 from matching. For
        // example, 0 and 0 return false, while 57 and 57 return true.
        return info_id > 0 && info_id == infoId;
    }
}
