package com.zenverio.goms.kmg.view.oldmsg;

/**
 * 旧版航班群接口返回的一条消息。
 * msg_type: 1 文本, 2 图片, 3 任务, 4~10 系统消息.
 */
public class ModelMsgResponseOld {
    private int info_id;
    private int msg_type;
    private String msg_content;
    private long msg_time; // 秒
    private String from_user_id;
    private String from_user_avatar;
    private String from_user_department_cn;
    private String from_user_truename;
    private String msg_image;
    private String msg_image_thumb;
    private ModelMsgExtensionOld extension_info;

    public int getInfo_id() {
        return info_id;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public long getMsg_time() {
        return msg_time;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public String getFrom_user_avatar() {
        return from_user_avatar;
    }

    public String getFrom_user_department_cn() {
        return from_user_department_cn;
    }

    public String getFrom_user_truename() {
        return from_user_truename;
    }

    public String getMsg_image() {
        return msg_image;
    }

    public String getMsg_image_thumb() {
        return msg_image_thumb;
    }

    public ModelMsgExtensionOld getExtension_info() {
        return extension_info;
    }
}
