/*
 * Drives the talent-task screens. Each request built here puts the user's uid in a map, passes it
 * through signParams to one TalentTaskApi endpoint via Retrofit and RxJava, and publishes the
 * reply into one of the LiveData fields that the getters expose. Task basics, permission and
 * pending count are also copied into the shared TalentDataManager singleton. Once loadTaskBasic
 * has stored non-null data there, it serves later calls from that cache without a request. List,
 * detail and action calls turn failures into LoadMore, dismissSignal or a failed HandleResult;
 * everything else is left to BaseViewModelObserver.
 */
package com.zenverio.goms.kmg.module.talent.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.android.app.BaseViewModel;
import com.zenverio.android.app.BaseViewModelObserver;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.RxHelper;
import com.zenverio.goms.appfmk.base.RequestParams;
import com.zenverio.goms.appfmk.base.SingleLiveEvent;
import com.zenverio.goms.appfmk.util.SessionCache;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.talent.data.TalentDataManager;
import com.zenverio.goms.kmg.module.talent.data.api.TalentTaskApi;
import com.zenverio.goms.kmg.module.talent.data.model.AssignTaskType;
import com.zenverio.goms.kmg.module.talent.data.model.LoadMore;
import com.zenverio.goms.kmg.module.talent.data.model.TalentUserPermissonModel;
import com.zenverio.goms.kmg.module.talent.data.model.TaskBasicModel;
import com.zenverio.goms.kmg.module.talent.data.model.TaskDetailModel;
import com.zenverio.goms.kmg.module.talent.data.model.TaskModel;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * No method returns a result directly: every outcome arrives asynchronously through the fields
 * below, so screens must observe the getters before calling the load or action methods.
 */
public final class TalentTaskViewModel extends BaseViewModel {

    /**
     * Set by loadTaskDetail on success with whatever the server returned, null included.
     */
    private final SingleLiveEvent<TaskDetailModel> taskDetail = new SingleLiveEvent<>();
    /**
     * Written only by deleteTask; handleTask reports through recordResult instead, so observers of
     * the two actions must watch different fields.
     */
    private final SingleLiveEvent<HandleResult> handleResult = new SingleLiveEvent<>();
    private final SingleLiveEvent<List<TaskModel>> taskModels = new SingleLiveEvent<>();
    /**
     * Plain MutableLiveData rather than an event, written by loadTasks on every success and on a
     * failed later page.
     */
    private final MutableLiveData<LoadMore> loadMore = new MutableLiveData<>();
    /**
     * Filled either from the TalentDataManager cache or from a fresh initData reply.
     */
    private final SingleLiveEvent<TaskBasicModel> taskBasic = new SingleLiveEvent<>();
    /**
     * Integer returned by acceptTask in assignTask; left untouched when the reply is null or the
     * call fails.
     */
    private final SingleLiveEvent<Integer> assignCount = new SingleLiveEvent<>();
    private final SingleLiveEvent<Integer> pendingCount = new SingleLiveEvent<>();
    private final SingleLiveEvent<TalentUserPermissonModel> permission = new SingleLiveEvent<>();
    private final SingleLiveEvent<HandleResult> recordResult = new SingleLiveEvent<>();
    /**
     * Set to a fresh Object by loadTaskDetail when called with showLoading true, on success and
     * failure alike.
     */
    private final SingleLiveEvent<Object> dismissSignal = new SingleLiveEvent<>();
    private final SingleLiveEvent<Object> completeSignal = new SingleLiveEvent<>();

    public TalentTaskViewModel(Application application) {
        super(application);
    }

    public final SingleLiveEvent<HandleResult> getHandleResult() {
        return handleResult;
    }

    public final SingleLiveEvent<TaskDetailModel> getTaskDetail() {
        return taskDetail;
    }

    public final SingleLiveEvent<List<TaskModel>> getTaskModels() {
        return taskModels;
    }

    public final MutableLiveData<LoadMore> getLoadMore() {
        return loadMore;
    }

    public final SingleLiveEvent<TaskBasicModel> getTaskBasic() {
        return taskBasic;
    }

    public final SingleLiveEvent<Integer> getAssignCount() {
        return assignCount;
    }

    public final SingleLiveEvent<Integer> getPendingCount() {
        return pendingCount;
    }

    public final SingleLiveEvent<TalentUserPermissonModel> getPermission() {
        return permission;
    }

    public final SingleLiveEvent<HandleResult> getRecordResult() {
        return recordResult;
    }

    public final SingleLiveEvent<Object> getDismissSignal() {
        return dismissSignal;
    }

    public final SingleLiveEvent<Object> getCompleteSignal() {
        return completeSignal;
    }

    /**
     * 加载任务基础信息
     */
    public final void loadTaskBasic() {
        // Cache hit: post the stored model and send no request; postValue may be called from any
        // thread.
        TalentDataManager companion = TalentDataManager.Companion.getInstance();
        final TaskBasicModel taskBasic = companion.getTaskBasic();
        if (taskBasic != null) {
            this.taskBasic.postValue(taskBasic);
        } else {
            Map<String, Object> params = new HashMap<>();
            String uid = SessionCache.instance.getUid();
            params.put("uid", uid);
            // Cache miss: fetch from initData. Only a non-null reply is published and cached, so
            // after a null reply the next call fetches again.
            RxHelper.applySchedulers(ServiceClient.getRetrofit()
                    .create(TalentTaskApi.class)
                    .initData(RequestParams.signParams(params, null, true, null)))
                    .subscribe(new BaseViewModelObserver<TaskBasicModel>(this, true) {
                        @Override
                        public void onSuccess(TaskBasicModel data) {
                            super.onSuccess(data);
                            if (data != null) {
                                // setValue, unlike postValue, is allowed only on the main thread,
                                // so this relies on applySchedulers delivering onSuccess there.
                                TalentTaskViewModel.this.taskBasic.setValue(data);
                                TalentDataManager companion = TalentDataManager.Companion.getInstance();
                                companion.setTaskBasic(data);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the permission model on every call with no cache check, then publishes it and stores
     * it in TalentDataManager; a null reply changes neither.
     */
    public final void loadPermission(){
        Map<String, Object> params = new HashMap<>();
        String uid = SessionCache.instance.getUid();
        params.put("uid", uid);
        RxHelper.applySchedulers(ServiceClient.getRetrofit()
                .create(TalentTaskApi.class)
                .getUserPermission(RequestParams.signParams(params, null, true, null)))
                .subscribe(new BaseViewModelObserver<TalentUserPermissonModel>(this, true) {
                    @Override
                    public void onSuccess(TalentUserPermissonModel data) {
                        super.onSuccess(data);
                        if (data != null) {
                            TalentTaskViewModel.this.permission.setValue(data);
                            TalentDataManager companion = TalentDataManager.Companion.getInstance();
                            companion.setPermission(data);
                        }
                    }
                });
    }

    /**
     * Reads the integer from getUserStatus into pendingCount and stores it with
     * TalentDataManager.setStatus; a null reply is dropped.
     */
    public final void loadPendingCount(){
        Map<String, Object> params = new HashMap<>();
        String uid = SessionCache.instance.getUid();
        params.put("uid", uid);
        RxHelper.applySchedulers(ServiceClient.getRetrofit()
                .create(TalentTaskApi.class)
                .getUserStatus(RequestParams.signParams(params, null, true, null)))
                .subscribe(new BaseViewModelObserver<Integer>(this, true) {
                    @Override
                    public void onSuccess(Integer pending) {
                        super.onSuccess(pending);
                        if (pending != null) {
                            TalentTaskViewModel.this.pendingCount.setValue(pending);
                            TalentDataManager companion = TalentDataManager.Companion.getInstance();
                            companion.setStatus(pending);
                        }
                    }
                });
    }

    /**
     * 加载任务列表信息
     */
    public final void loadTasks(int myTask, String taskType, String taskSubType, String specification, Long select_date, int page, boolean showLoading,int my_published) {
        // Any page other than 1 counts as paging, which only changes how a failure is reported
        // below.
        final boolean paging = page != 1;
        Map<String, Object> params = new HashMap<>();
        String uid = SessionCache.instance.getUid();
        params.put("uid", uid);
        RxHelper.applySchedulers(ServiceClient.getRetrofit()
                .create(TalentTaskApi.class)
                .getTalentTaskList(RequestParams.signParams(params, new HashMap<String, Object>() {{
                    if (taskType != null) {
                        put("task_type", taskType);
                    }
                    if (taskSubType != null) {
                        put("task_sub_type", taskSubType);
                    }
                    if (specification != null) {
                        put("specification", specification);
                    }
                    put("my_published",my_published);
                    if (select_date != null) {
                        put("select_date", select_date);
                    }
                    put("page", page);
                    put("my_task", myTask);
                }}, true, null)))
                .subscribe(new BaseViewModelObserver<List<TaskModel>>(this, showLoading) {
                    @Override
                    public void onSuccess(List<TaskModel> data) {
                        // The second LoadMore flag is true only for a non-empty page; for example,
                        // a null or empty reply for page 3 gives LoadMore(true, false).
                        loadMore.setValue(new LoadMore(true, !(data == null || data.isEmpty())));
                        // This override does not call super.onSuccess, and it dismisses loading
                        // itself only when showLoading is false.
                        if (!showLoading) {
                            TalentTaskViewModel.this.dismissLoading();
                        }
                        // A null list is not published, though loadMore above still reports no
                        // more data.
                        if (data != null) {
                            taskModels.setValue(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With showLoading true, a failed later page becomes LoadMore(true, false)
                        // and a failed page 1 is set as an exception; with showLoading false,
                        // neither happens. Every branch then dismisses loading and calls
                        // super.onError.
                        if (showLoading) {
                            if (paging) {
                                loadMore.setValue(new LoadMore(true, false));
                            } else {
                                getViewModel().getException().setValue(e);
                                TalentTaskViewModel.this.dismissLoading();
                            }
                        }
                        TalentTaskViewModel.this.dismissLoading();
                        super.onError(e);
                    }
                });
    }

    /**
     * 加载任务详情，显示加载框（不是下拉刷新）
     */
    public final void loadTaskDetail(Integer taskId, Integer my_task) {
        loadTaskDetail(taskId, my_task, false);
    }

    /**
     * 加载任务详情；showLoading 为 true 时是下拉刷新，不显示加载框，结束时发出 dismissSignal
     */
    public final void loadTaskDetail(Integer taskId, Integer my_task, final boolean showLoading) {
        // uid and task_id go in the first map and my_task in the second; a null taskId or my_task
        // is simply not sent.
        Map<String, Object> params = new HashMap<>();
        String uid = SessionCache.instance.getUid();
        params.put("uid", uid);
        if (taskId != null) {
            params.put("task_id", taskId);
        }
        RxHelper.applySchedulers(ServiceClient.getRetrofit()
                .create(TalentTaskApi.class)
                .getTaskInfo(RequestParams.signParams(params, new HashMap<String, Object>() {{
                    if (my_task != null) {
                        put("my_task", my_task);
                    }
                }}, true, null)))
                .subscribe(new BaseViewModelObserver<TaskDetailModel>(this, showLoading) {
                    @Override
                    public void onSuccess(TaskDetailModel data) {
                        // Neither callback calls super: the optional dismissSignal, the loading
                        // dismissal and the result or exception are all handled here.
                        if (showLoading){
                            dismissSignal.setValue(new Object());
                        }
                        TalentTaskViewModel.this.dismissLoading();
                        taskDetail.setValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (showLoading){
                            dismissSignal.setValue(new Object());
                        }
                        TalentTaskViewModel.this.dismissLoading();
                        TalentTaskViewModel.this.getException().setValue(e);
                    }
                });
    }

    /**
     * 任务处理
     *
     * @param handleType 处理状态
     * @param task_imgs  回复截图
     * @param taskId     用户任务Id
     * @param task_note  回复备注
     */
    public final void handleTask(int taskId, final String handleType, String task_note, List<String> task_imgs) {
        // The user task id and handleType are always sent; note and images are optional extras in
        // the second map.
        Map<String, Object> params = new HashMap<>();
        String uid = SessionCache.instance.getUid();
        params.put("uid", uid);
        params.put("user_task_id", taskId);
        params.put("task_handle_type", handleType);
        RxHelper.applySchedulers(ServiceClient.getRetrofit()
                .create(TalentTaskApi.class)
                .taskHandle(RequestParams.signParams(params, new HashMap<String, Object>() {{
                    if (task_note != null) {
                        put("task_note", task_note);
                    }
                    // task_imgs is sent only when non-empty, joined with commas; for example,
                    // [a.png, b.png] becomes "a.png,b.png".
                    if (task_imgs != null) {
                        if (!task_imgs.isEmpty()) {
                            put("task_imgs", TextUtils.join(",", task_imgs));
                        }
                    }
                }}, true, null)))
                .subscribe(new BaseViewModelObserver<Long>(this, false) {
                    @Override
                    public void onSuccess(Long data) {
                        super.onSuccess(data);
                        Context context = BaseApplication.getContext();
                        Context context1 = BaseApplication.getContext();
                        // The success toast shows even when the reply is null, but recordResult is
                        // posted only for a non-null reply, with that Long stored as the
                        // HandleResult time.
                        ToastUtils.showCenterToast(context, context1.getResources().getString(R.string.record_success));
                        if (data!= null){
                            recordResult.postValue(new HandleResult(true,handleType,data.longValue()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failure posts res false and time 0 but keeps handleType, so observers
                        // can tell which action failed.
                        recordResult.postValue(new HandleResult(false,handleType,0));
                    }
                });
    }

    /**
     * 任务删除
     *
     * @param deleteType 删除类型
     * @param taskId     用户任务Id
     */
    public final void deleteTask(int taskId, final String deleteType) {
        // Sends only uid, the row id and deleteType, with no second map.
        Map<String, Object> params = new HashMap<>();
        String uid = SessionCache.instance.getUid();
        params.put("uid", uid);
        params.put("user_task_id", taskId);
        params.put("delete_type", deleteType);
        RxHelper.applySchedulers(ServiceClient.getRetrofit()
                .create(TalentTaskApi.class)
                .deleteRecordTime(RequestParams.signParams(params, null, true, null)))
                .subscribe(new BaseViewModelObserver<Boolean>(this, false) {
                    @Override
                    public void onSuccess(Boolean data) {
                        super.onSuccess(data);
                        Context context = BaseApplication.getContext();
                        Context context1 = BaseApplication.getContext();
                        ToastUtils.showCenterToast(context, context1.getResources().getString(R.string.delete_success));
                        // Any non-null Boolean, false included, counts as success here; time is
                        // always 0 because this reply carries no timestamp.
                        if (data != null){
                            handleResult.postValue(new HandleResult(true,deleteType,0));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        handleResult.postValue(new HandleResult(false,deleteType,0));
                    }
                });
    }

    /**
     * 任务分配
     *
     * @param distributeType 任务分配类型
     * @param taskId         任务Id
     * @param userTaskId     用户任务Id
     */
    public final void assignTask(int distributeType, Integer taskId, Integer userTaskId) {
        Map<String, Object> params = new HashMap<>();
        String uid = SessionCache.instance.getUid();
        params.put("uid", uid);
        params.put("distribute_type", distributeType);
        RxHelper.applySchedulers(ServiceClient.getRetrofit()
                .create(TalentTaskApi.class)
                .acceptTask(RequestParams.signParams(params, new HashMap<String, Object>() {{
                    // ASSIGN sends user_task_id and GRAB sends task_id. Any other distributeType,
                    // or a null id, sends only uid and distribute_type.
                    if (distributeType == AssignTaskType.ASSIGN.getValue()) {
                        if (userTaskId != null) {
                            put("user_task_id", userTaskId);
                        }
                    } else if (distributeType == AssignTaskType.GRAB.getValue()) {
                        if (taskId != null) {
                            put("task_id", taskId);
                        }
                    }
                }}, true, null)))
                .subscribe(new BaseViewModelObserver<Integer>(this, false) {
                    // No onError override, so failures reach only BaseViewModelObserver and
                    // assignCount stays unchanged.
                    @Override
                    public void onSuccess(Integer data) {
                        super.onSuccess(data);
                        if (data != null){
                            assignCount.postValue(data);
                        }
                    }
                });

    }

    /**
     * Unlike the methods above, takes uid from UserDataStore, passes false as the third signParams
     * argument and applies schedulers directly instead of through RxHelper.
     */
    public final void finishTask(String task_id){
        Map<String, Object> params=new HashMap<>();
        String uid= UserDataStore.getInstance().getUid();
        params.put("uid",uid);
        if (task_id !=null){
            params.put("task_id",task_id);
        }
        // task_status is sent as the string "2", not a number.
        params.put("task_status","2");
        ServiceClient.getRetrofit()
                .create(TalentTaskApi.class)
                .draftTaskHandle(RequestParams.signParams(params,null,false,null))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseViewModelObserver<Object>(this,false){
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // completeSignal receives the reply as is, null included.
                        getCompleteSignal().postValue(data);
                    }
                });
    }


    /**
     * Immutable value pairing a success flag, the action type string and a time; equals and
     * hashCode both cover all three fields.
     */
    public static final class HandleResult {
        private final boolean res;
        private final String type;
        private final long time;

        public HandleResult(boolean res, String type, long time) {
            super();
            this.res = res;
            this.type = type;
            this.time = time;
        }

        public final boolean getRes() {
            return this.res;
        }

        public final String getType() {
            return this.type;
        }

        public final long getTime() {
            return this.time;
        }

        @Override
        public boolean equals(Object o) {
            // The same reference is equal at once; otherwise only another HandleResult with equal
            // res, type (compared null-safely) and time.
            if (this != o) {
                if (o instanceof HandleResult) {
                    HandleResult other = (HandleResult) o;
                    if (this.res == other.res && Objects.equals(this.type, other.type) && this.time == other.time) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            int resHash = this.res ? 1 : 0;
            String type = this.type;
            // Combines as (typeHash + resBit*31)*31 + foldedTime; for example, res true, type null
            // and time 0 give (0 + 31)*31 + 0 = 961.
            int result = (type != null ? type.hashCode() : 0) + resHash * 31;
            long time = this.time;
            // >>> binds tighter than ^, so the high and low halves of time are XORed before
            // narrowing to int, the same folding Long.hashCode uses.
            return result * 31 + (int) (time ^ time >>> 32);
        }

        @Override
        public String toString() {
            return "HandleResult(res=" + this.res + ", type=" + this.type + ", time=" + this.time + ")";
        }
    }
}
