/*
 * Fetches one flight's process data over HTTP and publishes it to the screen through
 * mProcessModel, while remembering whether a first successful load has happened. getProcess builds
 * the request from the current user's uid and the given flight id, runs it on an IO thread and
 * handles the result on the main thread. On success it stores the model, clears
 * mIsFirstLoadingData and dismisses loading; on error it only dismisses loading.
 * isSetAllTabForDefaultPage combines the stored model with that flag to decide whether the screen
 * should leave the personal tab.
 */
package com.zenverio.goms.kmg.module.process.data;

import android.app.Application;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.zenverio.android.app.BaseViewModel;
import com.zenverio.android.app.BaseViewModelObserver;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.SingleLiveEvent;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.FlightProcessModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProcessViewModel extends BaseViewModel {

    private final SingleLiveEvent<FlightProcessModel> mProcessModel = new SingleLiveEvent<>();
    // mIsFirstLoadingData 为了防止加载过程中我的流程tab数据为空，切换到all流程页面
    boolean mIsFirstLoadingData = true;

    public ProcessViewModel(Application application) {
        super(application);
        // Throws if application is null; the superclass has already received it by this point.
        Intrinsics.checkParameterIsNotNull(application, "application");
    }

    public final SingleLiveEvent<FlightProcessModel> getMProcessModel() {
        return mProcessModel;
    }

    /**
     * silence is handed to BaseViewModelObserver unchanged, and its effect is decided there; a
     * null fid throws before any request is built.
     */
    public final void getProcess(String fid, boolean silence) {
        Intrinsics.checkParameterIsNotNull(fid, "fid");
        Map<String, Object> flightMap = new HashMap<>();

        UserDataStore gDataStore = UserDataStore.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) gDataStore, "UserDataStore.getInstance()");
        String userId = gDataStore.getUid();
        Intrinsics.checkExpressionValueIsNotNull((Object) userId, "UserDataStore.getInstance().getUid()");
        // Identity values go in flightMap and the flag in bodyMap; HttpClient.buildParams decides
        // how the two maps are combined into the request.
        flightMap.put("uid", userId);
        flightMap.put("fid", fid);
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("get_re_info", "1");
        // subscribeOn(io) keeps the network call off the UI thread, and observeOn(mainThread)
        // makes onSuccess and onError run on the main thread, where setValue and the loading
        // dismissal are called.
        ServiceClient.getRetrofit().create(IFlightApi.class)
                .getFlightProcess(HttpClient.buildParams(flightMap, bodyMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseViewModelObserver<FlightProcessModel>(this, silence) {
                    @Override
                    public void onError(Throwable e) {
                        Intrinsics.checkParameterIsNotNull(e, "e");
                        // The base observer's error handling runs first; the first-load flag is
                        // left untouched, so the all-tab fallback can still happen after a later
                        // success.
                        super.onError(e);
                        ProcessViewModel.this.dismissLoading();
                    }

                    @Override
                    public void onSuccess(FlightProcessModel value) {
                        // The value is set before the flag is cleared. If observers are notified
                        // inside setValue, as LiveData does, they still read mIsFirstLoadingData
                        // as true on the first response; swapping these two lines would stop the
                        // all-tab fallback.
                        getMProcessModel().setValue(value);
                        mIsFirstLoadingData = false;
                        ProcessViewModel.this.dismissLoading();
                    }
                });
    }

    /**
     * True only when a model is stored, its mine list is non-null and empty, and no success has
     * cleared the flag yet. For example, a first response with zero mine items gives true, but a
     * later refresh with zero items gives false.
     */
    public final boolean isSetAllTabForDefaultPage() {
        FlightProcessModel processModel = mProcessModel.getValue();
        if (processModel != null) {
            List<Object> mineNodeItems = processModel.getMineNodeItems();
            if (mineNodeItems != null) {
                if (mineNodeItems.isEmpty() && mIsFirstLoadingData){
                    return true;
                }
            }
        }
        return false;
    }
}
