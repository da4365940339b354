/*
 * Converts a group's server message responses into ModelMsgOld objects for AdapterFlightGroupOld,
 * through one lazily created shared instance. Each message is marked as sent by the current user
 * or received, and sender details are copied only for user message types.
 */
package com.zenverio.goms.kmg.view.oldmsg;

import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

public class GroupChatModelFactoryOld {

    private static GroupChatModelFactoryOld instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static GroupChatModelFactoryOld getInstance() {
        if (instance == null) {
            instance = new GroupChatModelFactoryOld();
        }
        return instance;
    }

    /**
     * Builds one model per response in input order; an empty input gives an empty list, and
     * group_fid becomes the fid of every model.
     */
    public List<ModelMsgOld> serveResponseToMsg(List<ModelMsgResponseOld> list, String group_fid) {
        List<ModelMsgOld> modelMsgList = new ArrayList<>();
        ModelMsgOld modelMsg;
        int msgType;
        String myUid = UserDataStore.getInstance().getUid();
        for (ModelMsgResponseOld responseModel : list) {
            msgType = responseModel.getMsg_type();
            modelMsg = new ModelMsgOld();
            modelMsg.setMsg_type(msgType);
            modelMsg.setFid(group_fid);
            modelMsg.setInfo_id(responseModel.getInfo_id());
            modelMsg.setMsg_content(responseModel.getMsg_content());
            modelMsg.setMsg_time(responseModel.getMsg_time());

            modelMsg.setUid(responseModel.getFrom_user_id());
            // Every converted message gets send_status 2.
            modelMsg.setSend_status(2);
            // Compares the current user's uid with the sender id ignoring case; a match sets
            // "send", which the adapter draws in the right layout.
            modelMsg.setReceive_or_send(myUid.equalsIgnoreCase(responseModel.getFrom_user_id()) ? "send" : "receive");

            // Types 1 to 3 copy sender avatar, department and name; type 2 adds image URLs and
            // type 3 the extension with department confirmation data. Types 4 to 10 get the
            // system_msg string as the sender name and no avatar or department, and other types
            // get no sender fields.
            switch (msgType) {
                case 1:
                    modelMsg.setUser_avatar(responseModel.getFrom_user_avatar());
                    modelMsg.setUser_department_cn(responseModel.getFrom_user_department_cn());
                    modelMsg.setUser_truename(responseModel.getFrom_user_truename());
                    break;

                case 2:
                    modelMsg.setUser_avatar(responseModel.getFrom_user_avatar());
                    modelMsg.setUser_department_cn(responseModel.getFrom_user_department_cn());
                    modelMsg.setUser_truename(responseModel.getFrom_user_truename());
                    modelMsg.setMsg_image(responseModel.getMsg_image());
                    modelMsg.setMsg_image_thumb(responseModel.getMsg_image_thumb());
                    break;

                case 3:
                    modelMsg.setUser_avatar(responseModel.getFrom_user_avatar());
                    modelMsg.setUser_department_cn(responseModel.getFrom_user_department_cn());
                    modelMsg.setUser_truename(responseModel.getFrom_user_truename());
                    modelMsg.setExtension_info(responseModel.getExtension_info());
                    break;

                case 4:
                case 5://AOC
                case 6://廊桥通知
                case 7://机型变更
                case 8://设置保护流程
                case 9://设置航班状态
                case 10:
                    modelMsg.setUser_truename(GOMSApplication.appContext.getString(R.string.system_msg));
                    break;
            }

            modelMsgList.add(modelMsg);
        }

        return modelMsgList;
    }
}
