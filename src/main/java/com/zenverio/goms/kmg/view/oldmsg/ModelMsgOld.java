package com.zenverio.goms.kmg.view.oldmsg;

/**
 * 旧版航班群里的一条消息，显示在 AdapterFlightGroupOld，存于 t_group_msg（ExtensionDao）。
 * receive_or_send 为 "send" 的是自己发的；send_status: 1 发送中, 2 已发送.
 */
public class ModelMsgOld {
    private int info_id;
    private String fid;
    private int msg_type;
    private long msg_time; // 秒
    private String uid;
    private int send_status;
    private String receive_or_send;
    private String user_avatar;
    private String user_department_cn;
    private String user_truename;
    private String msg_content;
    private String msg_image;
    private String msg_image_thumb;
    private ModelMsgExtensionOld extension_info;

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public long getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(long msg_time) {
        this.msg_time = msg_time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }

    public String getReceive_or_send() {
        return receive_or_send;
    }

    public void setReceive_or_send(String receive_or_send) {
        this.receive_or_send = receive_or_send;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_department_cn() {
        return user_department_cn;
    }

    public void setUser_department_cn(String user_department_cn) {
        this.user_department_cn = user_department_cn;
    }

    public String getUser_truename() {
        return user_truename;
    }

    public void setUser_truename(String user_truename) {
        this.user_truename = user_truename;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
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

    public ModelMsgExtensionOld getExtension_info() {
        return extension_info;
    }

    public void setExtension_info(ModelMsgExtensionOld extension_info) {
        this.extension_info = extension_info;
    }
}
