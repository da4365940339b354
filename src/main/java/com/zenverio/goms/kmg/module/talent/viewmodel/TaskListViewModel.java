/*
 * Backs a list of draft talent tasks. loadTaskList fetches drafts from getDraftTask into taskList,
 * and loadTaskDetail sends task_status "0" for one task to draftTaskHandle and forwards the reply
 * to detailResult. Both take uid from UserDataStore, pass false as the third signParams argument
 * and post replies even when null. Failures go only to BaseViewModelObserver.
 */
package com.zenverio.goms.kmg.module.talent.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zenverio.android.app.BaseViewModel;
import com.zenverio.android.app.BaseViewModelObserver;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.RequestParams;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.talent.data.api.TalentTaskApi;
import com.zenverio.goms.kmg.module.talent.data.model.TaskDetailModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TaskListViewModel extends BaseViewModel {

    /**
     * Receives the raw getDraftTask reply, null included.
     */
    private MutableLiveData<List<TaskDetailModel>> taskList = new MutableLiveData<>();
    /**
     * Receives the raw draftTaskHandle reply from loadTaskDetail.
     */
    private MutableLiveData<Object> detailResult = new MutableLiveData<>();


    public TaskListViewModel(Application application) {
        super(application);
    }

    public final MutableLiveData<List<TaskDetailModel>> getTaskList() {
        return taskList;
    }

    public final void loadTaskDetail(String task_id){
        Map<String, Object> params = new HashMap<>();
        String uid = UserDataStore.getInstance().getUid();
        params.put("uid",uid);
        if (task_id !=null){
            params.put("task_id",task_id);
        }
        // A fixed string "0" is sent as task_status; finishTask in TalentTaskViewModel uses the
        // same endpoint with "2".
        params.put("task_status","0");
        ServiceClient.getRetrofit()
                .create(TalentTaskApi.class)
                .draftTaskHandle(RequestParams.signParams(params,null,false,null))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseViewModelObserver<Object>(this,false){
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        getDetailResult().postValue(data);
                    }
                });
    }



    /**
     * The request carries only uid, and showLoading is passed straight to the observer.
     */
    public final void loadTaskList(boolean showLoading) {
        Map<String, Object> params=new HashMap<>();
        String uid= UserDataStore.getInstance().getUid();
        params.put("uid",uid);
        ServiceClient.getRetrofit()
                .create(TalentTaskApi.class)
                .getDraftTask(RequestParams.signParams(params,null,false,null))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseViewModelObserver<List<TaskDetailModel>>(this,showLoading){
                    @Override
                    public void onSuccess(List<TaskDetailModel> data) {
                        super.onSuccess(data);
                        getTaskList().postValue(data);
                    }
                });
    }

    public final MutableLiveData<Object> getDetailResult() {
        return detailResult;
    }
}
