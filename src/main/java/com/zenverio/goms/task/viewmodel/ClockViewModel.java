/*
 * ViewModel for check-in that calls ITaskApi through the shared Retrofit client, with the current
 * user id from TaskLogManager. loadCheck puts the server's CheckBO into checkData. checkIn and
 * updateCheck send the same update request and differ only in which one-shot event fires on
 * success. Requests are scheduled through RxHelper.applySchedulers and observed with
 * BaseViewModelObserver, and each override calls super.onSuccess first.
 */
package com.zenverio.goms.task.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zenverio.android.app.BaseViewModel;
import com.zenverio.android.app.BaseViewModelObserver;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.RxHelper;
import com.zenverio.goms.appfmk.base.SingleLiveEvent;
import com.zenverio.goms.task.manager.TaskLogManager;
import com.zenverio.goms.task.model.CheckBO;
import com.zenverio.goms.task.model.api.ITaskApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 签到：读取签到状态、打卡签到和签退。
 */
public final class ClockViewModel extends BaseViewModel {

    private final MutableLiveData<CheckBO> checkData = new MutableLiveData<>();
    private final SingleLiveEvent<Boolean> clockEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> checkResetEvent = new SingleLiveEvent<>();

    public ClockViewModel(Application application) {
        super(application);
    }

    public final MutableLiveData<CheckBO> getCheckData() {
        return checkData;
    }

    /**
     * 打卡签到成功
     */
    public final SingleLiveEvent<Boolean> getClockEvent() {
        return clockEvent;
    }

    /**
     * 已签退，回到打卡页
     */
    public final SingleLiveEvent<Boolean> getCheckResetEvent() {
        return checkResetEvent;
    }

    private ITaskApi api() {
        return ServiceClient.getRetrofit().create(ITaskApi.class);
    }

    /**
     * Shared by checkIn and updateCheck, so both send userId and checked in the same form.
     */
    private Map<String, Object> checkParams(boolean checked) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", TaskLogManager.getInstance().getUserId());
        params.put("checked", checked);
        return params;
    }

    /**
     * 读取签到状态到 checkData
     */
    public final void loadCheck() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", TaskLogManager.getInstance().getUserId());
        RxHelper.applySchedulers(api().getCheck(params))
                .subscribe(new BaseViewModelObserver<CheckBO>(this, true) {
                    @Override
                    public void onSuccess(CheckBO data) {
                        super.onSuccess(data);
                        checkData.setValue(data);
                    }
                });
    }

    /**
     * 打卡：成功后发出 clockEvent
     */
    public final void checkIn(boolean checked) {
        RxHelper.applySchedulers(api().updateCheck(checkParams(checked)))
                .subscribe(new BaseViewModelObserver<CheckBO>(this, false) {
                    @Override
                    public void onSuccess(CheckBO data) {
                        super.onSuccess(data);
                        // Emits the checked value that was sent, not the returned CheckBO, so
                        // calling with false still fires clockEvent with false.
                        clockEvent.setValue(checked);
                    }
                });
    }

    /**
     * 改变签到状态；签退成功后发出 checkResetEvent，签到成功后发出 clockEvent
     */
    public final void updateCheck(boolean checked) {
        RxHelper.applySchedulers(api().updateCheck(checkParams(checked)))
                .subscribe(new BaseViewModelObserver<CheckBO>(this, false) {
                    @Override
                    public void onSuccess(CheckBO data) {
                        super.onSuccess(data);
                        // The branch follows the requested value, not the response: true fires
                        // clockEvent and false fires checkResetEvent. The returned CheckBO is not
                        // stored in checkData.
                        if (checked) {
                            clockEvent.setValue(true);
                        } else {
                            checkResetEvent.setValue(false);
                        }
                    }
                });
    }
}
