/*
 * Holds only the returned message id. It remains 0 when no id was supplied.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 发送群消息的返回：服务端给的消息 id。
 */
public class ModelGroupReponse {

    private int info_id;

    public int getInfo_id() {
        return info_id;
    }
}
