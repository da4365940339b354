/*
 * Fetches parking-place outlines for the current uid and keeps the parsed list in the user store
 * for later readers. The TypeToken makes HttpClient parse the reply as
 * ArrayList<ModelAreaParkingPlace>. The observer's onResponse then sends exactly one broadcast:
 * RESULT_OK on success, RESULT_CANCELED otherwise.
 */
package com.zenverio.goms.kmg.common.service;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelAreaParkingPlace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载停机位轮廓（区域监控地图画停机位用），存入用户设置 "area.parking.place"，结果按 intent 里的 action 发本地广播：
 * result 为 Activity.RESULT_OK 表示已存好，否则带上服务端的 msg。
 */
public class ServiceParkingPlace extends BaseBroadcastIntentService {

    private static final String KEY_CACHE = "area.parking.place";

    public ServiceParkingPlace() {
        super("ServiceParkingPlace");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);

        Map<String, String> queryMap = new HashMap<>();
        // The uid is read from UserDataStore when the request is built.
        queryMap.put("uid", UserDataStore.getInstance().getUid());

        // The request runs on this worker thread, so the service stays alive until the reply is in.
        mainDisposable = HttpClient.request(ApiUrls.getParkingPlace(), queryMap, null,
                new TypeToken<ArrayList<ModelAreaParkingPlace>>() {
                })
                .subscribeWith(new ResponseObserver<ModelHttpResponse>() {
                    @Override
                    public void onResponse(Object data) {
                        super.onResponse(data);
                        // Only code 0 with non-null data is stored. Any other reply skips
                        // setObject, so the previously stored outlines stay, and the failure
                        // broadcast carries the server's msg unchanged, which may be empty.
                        if (code == 0 && data != null) {
                            UserDataStore.getInstance().setObject(KEY_CACHE, data);
                            sendBroadcast(Activity.RESULT_OK, code, msg, null);
                        } else {
                            sendBroadcast(Activity.RESULT_CANCELED, code, msg, null);
                        }
                    }
                });
    }
}
