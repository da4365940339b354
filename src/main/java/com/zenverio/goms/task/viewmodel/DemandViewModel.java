/*
 * Drives the demand-order screen's data. Each action builds a request map holding the current user
 * id from TaskLogManager, creates the ITaskApi through ServiceClient's Retrofit, runs the call
 * through RxHelper.applySchedulers and handles the reply in a BaseViewModelObserver bound to this
 * view model. Loaded demands are published through demandList and cancel outcomes through
 * cancelResult. A successful accept posts NewTaskEvent on the default EventBus and then reloads
 * the list silently. The observers publish with LiveData.setValue, which must be called on the
 * main thread.
 */
package com.zenverio.goms.task.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zenverio.android.app.BaseViewModel;
import com.zenverio.android.app.BaseViewModelObserver;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.RxHelper;
import com.zenverio.goms.task.NewTaskEvent;
import com.zenverio.goms.task.manager.TaskLogManager;
import com.zenverio.goms.task.model.Task;
import com.zenverio.goms.task.model.api.ITaskApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 需求单：列表、接单，以及任务的取消。
 */
public final class DemandViewModel extends BaseViewModel {

    /**
     * Holds a fresh copy of each loaded list, or an empty list rather than null when the server
     * returned no data.
     */
    private final MutableLiveData<ArrayList<Task>> demandList = new MutableLiveData<>();
    private final MutableLiveData<Boolean> cancelResult = new MutableLiveData<>();

    public DemandViewModel(Application application) {
        super(application);
    }

    public final MutableLiveData<ArrayList<Task>> getDemandList() {
        return demandList;
    }

    /**
     * 取消任务的结果，true 为已取消
     */
    public final MutableLiveData<Boolean> getCancelResult() {
        return cancelResult;
    }

    /**
     * ServiceClient.getRetrofit() is asked on every call, so no API proxy is kept between
     * requests.
     */
    private ITaskApi api() {
        return ServiceClient.getRetrofit().create(ITaskApi.class);
    }

    /**
     * Returns a new mutable map each time, so callers can add their own keys, such as key, without
     * touching other requests.
     */
    private Map<String, Object> userParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", TaskLogManager.getInstance().getUserId());
        return params;
    }

    public final void loadDemands() {
        loadDemands(false);
    }

    /**
     * 加载需求单列表。silent 为 true 时不显示加载框；结束时总会发出 dismissLoadingEvent，下拉刷新靠它收起。
     */
    public final void loadDemands(boolean silent) {
        // silent is handed to the observer, and in both callbacks the base class's handling runs
        // before dismissLoading.
        RxHelper.applySchedulers(api().getDemands(userParams()))
                .subscribe(new BaseViewModelObserver<List<Task>>(this, silent) {
                    @Override
                    public void onSuccess(List<Task> data) {
                        super.onSuccess(data);
                        dismissLoading();
                        // Copying into a new ArrayList keeps observers off the list the API
                        // returned. Turning null into an empty list makes the screen clear instead
                        // of keeping stale rows.
                        demandList.setValue(data == null ? new ArrayList<>() : new ArrayList<>(data));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoading();
                    }
                });
    }

    /**
     * 接需求单：成功后提示，重新加载需求单，并通知任务列表有新任务
     */
    public final void acceptDemand(String key) {
        Map<String, Object> params = userParams();
        params.put("key", key);
        RxHelper.applySchedulers(api().acceptDemand(params))
                .subscribe(new BaseViewModelObserver<Object>(this, false) {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        getToastMsg().setValue("接单成功");
                        // Posted before the reload so listeners hear of the new task at once. The
                        // reload passes silent=true, so no further loading dialog is shown for it.
                        EventBus.getDefault().post(new NewTaskEvent());
                        loadDemands(true);
                    }
                });
    }

    /**
     * 取消任务，结果发到 cancelResult
     */
    public final void cancelTask(String key) {
        Map<String, Object> params = userParams();
        params.put("key", key);
        RxHelper.applySchedulers(api().cancelTask(params))
                .subscribe(new BaseViewModelObserver<Boolean>(this, false) {
                    @Override
                    public void onSuccess(Boolean data) {
                        super.onSuccess(data);
                        // Boolean.TRUE.equals turns a null reply into false, so observers always
                        // receive a non-null value.
                        cancelResult.setValue(Boolean.TRUE.equals(data));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure also publishes false, so a screen waiting on cancelResult gets
                        // an answer either way.
                        cancelResult.setValue(false);
                    }
                });
    }
}
