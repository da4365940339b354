/*
 * Supports filling in a talent task. loadAvailableUsers fetches candidate users matching a
 * qualification filter, and createTask sends the whole task form to the editTask endpoint. Both
 * split their fields between two maps passed to signParams, run the call on the io scheduler,
 * observe on the main thread and post the raw reply into a MutableLiveData exposed by a getter.
 * Neither overrides onError, so failures are left to BaseViewModelObserver and the LiveData keeps
 * its previous value.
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
import com.zenverio.goms.kmg.module.talent.data.model.AvailableUsersModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TaskCreateViewModel extends BaseViewModel {

    /**
     * Receives whatever getAvailableUsers returns, null included.
     */
    private MutableLiveData<List<AvailableUsersModel>> availableUsers = new MutableLiveData<>();
    /**
     * Holds the Boolean reply of editTask; it is not set when the call fails.
     */
    private MutableLiveData<Boolean> createResult = new MutableLiveData<>();

    public TaskCreateViewModel(Application application) {
        super(application);
    }

    public final MutableLiveData<List<AvailableUsersModel>> getAvailableUsers() {
        return availableUsers;
    }

    public final MutableLiveData<Boolean> getCreateResult() {
        return createResult;
    }

    /**
     * Null qualification filters are omitted, and levelLimit goes in the second map only when
     * present; the observer is created with its loading flag true.
     */
    public final void loadAvailableUsers(String qualificationType,String qualifications,Integer levelLimit){
        Map<String, Object> params=new HashMap<>();
        String uid= UserDataStore.getInstance().getUid();
        params.put("uid",uid);
        if (qualificationType!=null){
            params.put("qualification_type",qualificationType);
        }
        if (qualifications!=null){
            params.put("qualifications",qualifications);
        }
        Map<String,Object> second = new HashMap<>();
        if (levelLimit!=null){
            second.put("level_limit",levelLimit);
        }
        ServiceClient.getRetrofit()
                .create(TalentTaskApi.class)
                .getAvailableUsers(RequestParams.signParams(params,second,true,null))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseViewModelObserver<List<AvailableUsersModel>>(this,true){
                    @Override
                    public void onSuccess(List<AvailableUsersModel> data) {
                        super.onSuccess(data);
                        getAvailableUsers().postValue(data);
                    }
                });
    }

    /**
     * Sends the form to editTask whether or not a taskId is given; a non-null taskId travels in
     * the second map.
     */
    public final void createTask(
            String taskType,
            String taskSubType,
            String specification,
            String taskDescription,
            Long startTime,
            Long endTime,
            Integer scoreLimit,
            String qualificationType,
            String qualifications,
            Integer levelLimit,
            Integer distributeType,
            String executeLimit,
            Integer taskStatus,
            Long grabTime,
            Integer taskId,
            String taskUsers
            ){
        Map<String, Object> params=new HashMap<>();
        String uid= UserDataStore.getInstance().getUid();
        params.put("uid",uid);
        // Each optional form field enters the first map only when non-null.
        if (taskType!=null){
            params.put("task_type",taskType);
        }
        if (taskSubType!=null){
            params.put("task_sub_type",taskSubType);
        }
        if (specification!=null){
            params.put("specification",specification);
        }
        if (taskDescription!=null){
            params.put("task_description",taskDescription);
        }
        if (startTime!=null){
            params.put("start_time",startTime);
        }
        if (endTime!=null){
            params.put("end_time",endTime);
        }
        if (scoreLimit!=null){
            params.put("score_limit",scoreLimit);
        }
        if (qualificationType!=null){
            params.put("qualification_type",qualificationType);
        }
        if (qualifications!=null){
            params.put("qualifications",qualifications);
        }
        if (distributeType!=null){
            params.put("distribute_type",distributeType);
        }
        if (taskStatus!=null){
            params.put("task_status",taskStatus);
        }
        Map<String,Object> second = new HashMap<>();
        if (taskId!=null){
            second.put("task_id",taskId);
        }
        if (grabTime!=null){
            // grabTime is sent under the key grab_end_time.
            second.put("grab_end_time",grabTime);
        }
        if (levelLimit!=null){
            second.put("level_limit",levelLimit);
        }
        // task_users and execute_limit are put unconditionally; HashMap accepts null values, so a
        // null argument still reaches signParams as a key mapped to null.
        second.put("task_users",taskUsers);
        second.put("execute_limit",executeLimit);
        ServiceClient.getRetrofit()
                .create(TalentTaskApi.class)
                .editTask(RequestParams.signParams(params,second,true,null))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseViewModelObserver<Boolean>(this,false){
                    @Override
                    public void onSuccess(Boolean data) {
                        super.onSuccess(data);
                        getCreateResult().postValue(data);
                    }
                });
    }

}
