/*
 * Converts server message responses into the ModelMsg objects the app uses, either one at a time
 * or a whole list under one group id. Each converted message gets send status 2 and carries the
 * server's message id, fake id, body, send time, uid and airport code. The message type then
 * decides which sender fields are filled and whether image or feedback data is copied. The shared
 * instance is created lazily on first request.
 */
package com.zenverio.goms.kmg.config;

import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.model.json.ModelMsg;
import com.zenverio.goms.kmg.model.json.ModelMsgResponse;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

/**
 *         功 能：服务器返回的数据到业务需要的数据的转换类
 */


public class MsgConverter {
    private static MsgConverter instance;

    public static MsgConverter getInstance() {
        if (instance == null) {
            instance = new MsgConverter();
        }
        return instance;
    }

    /**
     * 这是一个转换方法把服务器返回的ModelMsgResponse数据转换成ModelMsg数据
     *
     * @param modelMsgResponse 服务器返回的json数据
     * @return 转换完成的数据
     */
    public ModelMsg toMsg(ModelMsgResponse modelMsgResponse) {
        // Uses the group id carried by the response itself, whereas toMsgList forces one group id
        // on every item.
        return toMsg(modelMsgResponse, modelMsgResponse.getGroup_id());
    }

    public ModelMsg toMsg(ModelMsgResponse modelMsgResponse, String groupId) {
        int type = modelMsgResponse.getMsg_type();
        ModelMsg modelMsg = new ModelMsg();
        modelMsg.setMsg_type(type);
        modelMsg.setGroup_id(groupId);
        modelMsg.setInfo_id(modelMsgResponse.getMsg_id());
        modelMsg.setFake_id(modelMsgResponse.getFake_id());
        modelMsg.setMsg_content(modelMsgResponse.getBody());
        modelMsg.setMsg_time(modelMsgResponse.getSend_time());
        modelMsg.setUid(modelMsgResponse.getUid());
        modelMsg.setSend_status(2);
        // The airport IATA code is stored in the department field.
        modelMsg.setUser_department_cn(modelMsgResponse.getAirport_iata());
        String name = "";
        switch (type) {

            case 1:
                modelMsg.setUser_avatar(modelMsgResponse.getAvatar());
                // Type 1 keeps the sender's real name and reaches the shared name assignment after
                // the switch.
                name = modelMsgResponse.getTruename();
                break;

            case 2://图片消息
                modelMsg.setUser_avatar(modelMsgResponse.getAvatar());
                modelMsg.setUser_truename(modelMsgResponse.getTruename());
                modelMsg.setMsg_image(modelMsgResponse.getImg_url());
                modelMsg.setMsg_image_thumb(modelMsgResponse.getThumb_img_url());
                // Image messages return early, carrying both the image URL and its thumbnail URL.
                return modelMsg;

            case 3://反馈消息
                modelMsg.setUser_avatar(modelMsgResponse.getAvatar());
                modelMsg.setUser_truename(modelMsgResponse.getTruename());
                modelMsg.setFeedback_data(modelMsgResponse.getFeedback_data());
                return modelMsg;

            case 4: // 系统消息
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                // Types 4 to 10 get the localized system-message name and no avatar.
                name = GOMSApplication.appContext.getString(R.string.system_msg);
                break;

            default:
                // Unknown types return with no sender name or avatar set.
                return modelMsg;
        }

        modelMsg.setUser_truename(name);


        return modelMsg;
    }

    public List<ModelMsg> toMsgList(List<ModelMsgResponse> response, String groupId) {
        List<ModelMsg> modelMsgs = new ArrayList<>();
        // The output keeps input order one-to-one, and an empty input list yields an empty result.
        for (ModelMsgResponse modelMsgResponse : response) {
            modelMsgs.add(toMsg(modelMsgResponse, groupId));
        }
        return modelMsgs;
    }


}
