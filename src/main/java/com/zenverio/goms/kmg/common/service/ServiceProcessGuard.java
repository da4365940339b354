/*
 * Loads the logged-in user's process-guard list in the background, turns it into flight-list
 * filter options and stores them in FilterDataManager. onHandleIntent signs the uid into the
 * request, HttpClient parses the reply's data into a list of ModelProcessGuardKeyAndId, and the
 * ResponseObserver callback chooses a success or a failure broadcast from the reply code.
 */
package com.zenverio.goms.kmg.common.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelFlightListFilterSettingItem;
import com.zenverio.goms.kmg.model.json.ModelProcessGuardKeyAndId;
import com.zenverio.goms.kmg.util.FilterDataManager;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载航班筛选用的保障进程（名称与进程状态），存入 {@link FilterDataManager}。结果按 intent 里的 action
 * 发本地广播：result 为 Activity.RESULT_OK 表示已存好，data 为保障进程选项列表的 Json（首项“全部”）；
 * 否则带上服务端的 msg。
 */
public class ServiceProcessGuard extends BaseBroadcastIntentService {

    public ServiceProcessGuard() {
        super("ServiceProcessGuard");
    }

    /**
     * @param action 结果广播的 action，调用方先按它注册接收器
     */
    public static Intent createIntent(Context context, String action) {
        Intent intent = new Intent(context, ServiceProcessGuard.class);
        intent.setAction(action);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);

        Map<String, String> queryMap = new HashMap<>();
        // The uid goes in the map that HttpClient signs as necessary parameters; there are no
        // normal parameters, so the extra map is null.
        queryMap.put("uid", UserDataStore.getInstance().getUid());

        // The request runs on this worker thread, so the service stays alive until the reply is in.
        mainDisposable = HttpClient.request(ApiUrls.getProcessGuardList(), queryMap, null,
                new TypeToken<ArrayList<ModelProcessGuardKeyAndId>>() {
                })
                .subscribeWith(new ResponseObserver<ModelHttpResponse>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onResponse(Object data) {
                        // The base callback runs before code and msg are read below.
                        super.onResponse(data);
                        // Code 0 with null data counts as a failure. A failure with an empty
                        // server msg falls back to the no_query_result string, so the receiver
                        // always gets some text.
                        if (code == 0 && data != null) {
                            FilterDataManager filterData = FilterDataManager.getInstance();
                            // The unchecked cast holds because the TypeToken above made HttpClient
                            // parse data as an ArrayList of ModelProcessGuardKeyAndId.
                            filterData.setProcessGuardList(toItems((List<ModelProcessGuardKeyAndId>) data));
                            // The Json sent is whatever FilterDataManager holds after the set, not
                            // the raw items built here.
                            sendBroadcast(Activity.RESULT_OK, code, msg,
                                    JsonHelper.getInstance().toJson(filterData.getProcessGuardList()));
                        } else {
                            sendBroadcast(Activity.RESULT_CANCELED, code,
                                    TextUtils.isEmpty(msg) ? getString(R.string.no_query_result) : msg, null);
                        }
                    }
                });
    }

    /** 名称为显示文字，进程状态为提交值；没有名称的项不要 */
    private static List<ModelFlightListFilterSettingItem> toItems(List<ModelProcessGuardKeyAndId> guards) {
        List<ModelFlightListFilterSettingItem> items = new ArrayList<>();
        for (ModelProcessGuardKeyAndId guard : guards) {
            // Null entries and entries with an empty key are dropped. For example, [{key "登机",
            // status 3}, null, {key "", status 4}] yields one item, with text 登机 and serve value
            // 3.
            if (guard == null || TextUtils.isEmpty(guard.getKey())) {
                continue;
            }
            ModelFlightListFilterSettingItem item = new ModelFlightListFilterSettingItem();
            item.setKey(guard.getKey());
            item.setServeValue(guard.getProcess_status());
            items.add(item);
        }
        return items;
    }
}
