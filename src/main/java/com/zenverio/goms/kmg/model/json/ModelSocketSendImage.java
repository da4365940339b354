/*
 * Request for sending a message over the long connection, built only through setters: request
 * type, msg_type, message fields in map and local image paths in imgPath. It has no getters, so
 * its fields are read by whatever serializes it.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;
import java.util.Map;

/**
 * 经长连接发送图片消息的请求：消息字段放在 map 中，图片为本地路径。
 */
public class ModelSocketSendImage {

    private String type;
    private int msg_type; // 1 文本，2 图片
    private Map<String, String> map;
    private List<String> imgPath;

    public void setType(String type) {
        this.type = type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public void setImgPath(List<String> imgPath) {
        this.imgPath = imgPath;
    }
}
