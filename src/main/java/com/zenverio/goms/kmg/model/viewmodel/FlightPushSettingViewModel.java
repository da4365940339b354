/*
 * Reads and writes the user's flight push notification settings through the flight API and
 * publishes the results as LiveData. getPushSetting fetches the stored setting for the current uid
 * and posts it to flightGetPushSetting. setPushSetting sends the chosen push flags and range and
 * posts the server response to flightSetPushSetting. Both calls run on the IO scheduler and
 * deliver callbacks on the main thread. Only the save path posts loading and dismiss events, so
 * the read runs without a spinner.
 */
package com.zenverio.goms.kmg.model.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.zenverio.android.app.BaseViewModel;
import com.zenverio.android.app.BaseViewModelObserver;
import com.zenverio.android.event.LoadingEvent;
import com.zenverio.android.event.DismissLoadingEvent;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.JsonUtils;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.FlightGetPushModel;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingPush;
import com.zenverio.goms.kmg.util.AppManager;

import java.util.HashMap;
import java.util.Map;

public final class FlightPushSettingViewModel extends BaseViewModel {

    private MutableLiveData<FlightGetPushModel> flightGetPushSetting;
    private MutableLiveData<Object> flightSetPushSetting;

    public FlightPushSettingViewModel(Application application) {
        super(application);
        flightGetPushSetting = new MutableLiveData<>();
        flightSetPushSetting = new MutableLiveData<>();
    }

    public final MutableLiveData<FlightGetPushModel> getFlightGetPushSetting() {
        return this.flightGetPushSetting;
    }

    public final MutableLiveData<Object> getFlightSetPushSetting() {
        return this.flightSetPushSetting;
    }

    public final void getPushSetting() {
        Map<String, Object> hashMap = new HashMap<>();
        UserDataStore Util = UserDataStore.getInstance();
        String uid = Util.getUid();
        hashMap.put("uid", uid);
        // Only onSuccess is overridden, so on error the base observer handles it and nothing is
        // posted to flightGetPushSetting.
        ServiceClient.getRetrofit().create(IFlightApi.class).getAirportNoticeSetting(HttpClient.buildParams(hashMap, null)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseViewModelObserver<FlightGetPushModel>(this, false, 2, null) {
            @Override
            public void onSuccess(FlightGetPushModel model) {
                super.onSuccess(model);
                FlightPushSettingViewModel.this.getFlightGetPushSetting().postValue(model);
            }
        });
    }

    /**
     * Replacing this LiveData detaches existing observers from later results.
     */
    public final void setFlightGetPushSetting(MutableLiveData<FlightGetPushModel> flightGetPushSetting) {
        this.flightGetPushSetting = flightGetPushSetting;
    }

    public final void setFlightSetPushSetting(MutableLiveData<Object> flightSetPushSetting) {
        this.flightSetPushSetting = flightSetPushSetting;
    }

    public final void setPushSetting(ModelFlightListSettingPush modelFlightListSettingPush) {
        Map<String, Object> hashMap = new HashMap<>();
        UserDataStore Util = UserDataStore.getInstance();
        String uid = Util.getUid();
        hashMap.put("uid", uid);
        // Two maps go to buildParams: hashMap holds uid and the optional push_range JSON, and
        // normalParams, from AppManager, gets flight_push added.
        HashMap<String, Object> normalParams = AppManager.getInstance().getNormalParams(true);
        // A null setting still sends the request, carrying only uid and the common params.
        if (modelFlightListSettingPush != null) {
            normalParams.put("flight_push", modelFlightListSettingPush.getPushString());
            // push_range is left out entirely when there is no range map. Otherwise the map is
            // serialised to a single JSON string value.
            if (modelFlightListSettingPush.getPushRangeMap() != null) {
                String json = JsonUtils.toJson(modelFlightListSettingPush.getPushRangeMap());
                hashMap.put("push_range", json);
            }
        }
        ServiceClient.getRetrofit().create(IFlightApi.class).setAirportNoticeSetting(HttpClient.buildParams(hashMap, normalParams)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseViewModelObserver<Object>(this, false, 2, null) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error path hides the spinner but posts nothing to flightSetPushSetting, so
                // its observers see only successful saves.
                FlightPushSettingViewModel.this.getDismissLoadingEvent().postValue(new DismissLoadingEvent());
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Each save posts one loading event here, then one dismiss from either onSuccess
                // or onError.
                FlightPushSettingViewModel.this.getLoading().postValue(new LoadingEvent("", null, 2, null));
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                FlightPushSettingViewModel.this.getDismissLoadingEvent().postValue(new DismissLoadingEvent());
                // The response object is forwarded unchanged; observers of flightSetPushSetting
                // learn of a completed save only through this post.
                FlightPushSettingViewModel.this.getFlightSetPushSetting().postValue(o);
            }
        });
    }

}
