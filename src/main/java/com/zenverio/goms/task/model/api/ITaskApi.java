package com.zenverio.goms.task.model.api;

import com.zenverio.goms.task.model.CheckBO;
import com.zenverio.goms.task.model.NotifyTypeBO;
import com.zenverio.goms.task.model.Task;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 任务模块接口（保障任务、需求单、签到）
 */
public interface ITaskApi {

    /**
     * 当前用户的任务列表，参数 userId
     */
    @GET("task/list")
    Observable<List<Task>> getTasks(@QueryMap Map<String, Object> params);

    /**
     * 接收任务，参数 key、userId
     */
    @POST("task/receive")
    Observable<Object> receiveTask(@QueryMap Map<String, Object> params);

    /**
     * 改变任务状态，参数 key、status
     */
    @POST("task/change_status")
    Observable<Object> changeStatus(@QueryMap Map<String, Object> params);

    /**
     * 取消任务，参数 key、userId；返回是否已取消
     */
    @POST("task/cancel")
    Observable<Boolean> cancelTask(@QueryMap Map<String, Object> params);

    /**
     * 需求单列表（待接的任务），参数 userId
     */
    @GET("task/demand_list")
    Observable<List<Task>> getDemands(@QueryMap Map<String, Object> params);

    /**
     * 接需求单，参数 key、userId
     */
    @POST("task/accept_demand")
    Observable<Object> acceptDemand(@QueryMap Map<String, Object> params);

    /**
     * 签到状态，参数 userId
     */
    @GET("task/check")
    Observable<CheckBO> getCheck(@QueryMap Map<String, Object> params);

    /**
     * 签到或签退，参数 userId、checked；返回新的签到状态
     */
    @POST("task/update_check")
    Observable<CheckBO> updateCheck(@QueryMap Map<String, Object> params);

    /**
     * 任务通告类型，参数 tkey（任务 key）
     */
    @GET("task/notify_types")
    Observable<List<NotifyTypeBO>> getNotifyType(@QueryMap Map<String, String> params);
}
