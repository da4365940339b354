package com.zenverio.goms.kmg.common.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ParkingAndBoardingGateModel;
import com.zenverio.goms.kmg.util.FilterDataManager;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.ParkingManager;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载航班筛选用的机位类别（含机位）、登机口和航站楼：机位存入 {@link ParkingManager}，登机口与航站楼存入
 * {@link FilterDataManager}。结果按 intent 里的 action 发本地广播：result 为 Activity.RESULT_OK 表示已存好，
 * data 为登机口选项列表的 Json（首项“全部”）；否则带上服务端的 msg。
 */
public class ServiceParkingAndBoardingGate extends BaseBroadcastIntentService {

    public ServiceParkingAndBoardingGate() {
        super("ServiceParkingAndBoardingGate");
    }

    /**
     * @param action 结果广播的 action，调用方先按它注册接收器
     */
    public static Intent createIntent(Context context, String action) {
        Intent intent = new Intent(context, ServiceParkingAndBoardingGate.class);
        intent.setAction(action);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("uid", UserDataStore.getInstance().getUid());

        // The request runs on this worker thread, so the service stays alive until the reply is in.
        mainDisposable = HttpClient.request(ApiUrls.getParkingAndBoardingGate(), queryMap, null,
                ParkingAndBoardingGateModel.class)
                .subscribeWith(new ResponseObserver<ModelHttpResponse>() {
                    @Override
                    public void onResponse(Object data) {
                        super.onResponse(data);
                        if (code == 0 && data instanceof ParkingAndBoardingGateModel) {
                            ParkingAndBoardingGateModel model = (ParkingAndBoardingGateModel) data;
                            // A list the reply leaves out keeps what was stored before.
                            if (model.getPark_list() != null) {
                                ParkingManager.instance.setParkingData(model.getPark_list());
                            }
                            FilterDataManager filterData = FilterDataManager.getInstance();
                            if (model.getGate_list() != null) {
                                filterData.setBoardingGates(model.getGate_list());
                            }
                            if (model.getTerminal_list() != null) {
                                filterData.setTerminals(model.getTerminal_list());
                            }
                            sendBroadcast(Activity.RESULT_OK, code, msg,
                                    JsonHelper.getInstance().toJson(filterData.getBoardingGateList()));
                        } else {
                            sendBroadcast(Activity.RESULT_CANCELED, code, failureMessage(msg), null);
                        }
                    }
                });
    }

    /** The screens show a toast only for a non-empty message, so an empty reply gets the no-result text. */
    private String failureMessage(String msg) {
        return TextUtils.isEmpty(msg) ? getString(R.string.no_query_result) : msg;
    }
}
