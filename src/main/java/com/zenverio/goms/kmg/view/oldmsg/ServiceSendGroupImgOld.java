package com.zenverio.goms.kmg.view.oldmsg;

import android.content.Intent;
import android.text.TextUtils;

import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.service.BaseBroadcastIntentService;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelGroupReponse;
import com.zenverio.goms.kmg.util.JsonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 后台发送旧版航班群的图片消息。The intent carries the message (ModelMsgOld) as JSON under
 * "json"; the outcome goes out as a local broadcast under the "action" extra: result 1 with the
 * new info_id as data, or result 0 with the server code and message.
 */
public class ServiceSendGroupImgOld extends BaseBroadcastIntentService {

    public ServiceSendGroupImgOld() {
        super("ServiceSendGroupImgOld");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        super.onHandleIntent(intent);
        ModelMsgOld message = JsonHelper.getInstance().fromJson(intent.getStringExtra("json"), ModelMsgOld.class);
        String content = message == null ? null : ImageLoader.encodeImage(message.getMsg_image());
        if (TextUtils.isEmpty(content)) {
            sendBroadcast(0, -1, "图片不存在", null);
            return;
        }

        Map<String, String> body = new HashMap<>();
        body.put("uid", UserDataStore.getInstance().getUid());
        body.put("fid", message.getFid());
        body.put("type", "image");
        Map<String, String> json = new HashMap<>();
        json.put("content", content);

        // runs on this worker thread, so the service lives until the reply is in
        HttpClient.request(ApiUrls.groupMessageSendUrl(), body, json, ModelGroupReponse.class)
                .blockingSubscribe(new ResponseObserver<ModelHttpResponse>() {
                    @Override
                    public void onResponse(Object data) {
                        if (code == 0 && data instanceof ModelGroupReponse) {
                            sendBroadcast(1, code, msg, String.valueOf(((ModelGroupReponse) data).getInfo_id()));
                        } else {
                            sendBroadcast(0, code, msg, null);
                        }
                    }
                });
    }
}
