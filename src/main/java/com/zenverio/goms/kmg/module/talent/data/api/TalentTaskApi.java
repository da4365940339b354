package com.zenverio.goms.kmg.module.talent.data.api;

import io.reactivex.Observable;

import com.zenverio.goms.kmg.module.talent.data.model.AvailableUsersModel;
import com.zenverio.goms.kmg.module.talent.data.model.ScoreModel;
import com.zenverio.goms.kmg.module.talent.data.model.TalentUserPermissonModel;
import com.zenverio.goms.kmg.module.talent.data.model.TaskBasicModel;
import com.zenverio.goms.kmg.module.talent.data.model.TaskDetailModel;
import com.zenverio.goms.kmg.module.talent.data.model.TaskModel;
import com.zenverio.goms.kmg.module.talent.data.model.TrainModel;
import com.zenverio.goms.kmg.module.talent.data.model.UserModel;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 人才库任务接口
 */
public interface TalentTaskApi {


    /**
     * getTalentTaskList:(获取任务列表) 。
     **/
    @GET("v5/talent_pool/task_manage/get_talent_task_list")
    Observable<List<TaskModel>> getTalentTaskList(@QueryMap Map<String, Object> param);

    /**
     * getTaskInfo:(获取任务详情) 。
     **/
    @GET("v5/talent_pool/task_manage/get_task_info")
    Observable<TaskDetailModel> getTaskInfo(@QueryMap Map<String, Object> param);


    /**
     * acceptTask:(接单) 。
     **/
    @POST("v5/talent_pool/task_manage/accept_task")
    Observable<Integer> acceptTask(@QueryMap Map<String, Object> param);

    /**
     * init_data:(获取任务基础数据) 。
     **/
    @POST("v5/talent_pool/task_manage/init_data")
    Observable<TaskBasicModel> initData(@QueryMap Map<String, Object> param);

    /**
     * delete_record_time:(删除记录时间) 。
     **/
    @POST("v5/talent_pool/task_manage/delete_record_time")
    Observable<Boolean> deleteRecordTime(@QueryMap Map<String, Object> param);

    /**
     * taskHandle:(处理任务) 。
     **/
    @POST("v5/talent_pool/task_manage/task_handle")
    Observable<Long> taskHandle(@QueryMap Map<String, Object> param);


    /**
     * getUserInfo:(获取用户信息) 。
     **/
    @GET("v5/talent_pool/talent_user/get_user_info")
    Observable<UserModel> getUserInfo(@QueryMap Map<String, Object> param);

    /**
     * getUserScoreRecord:(获取用户积分记录) 。
     **/
    @GET("v5/talent_pool/talent_user/get_user_score_record")
    Observable<List<ScoreModel>> getUserScoreRecord(@QueryMap Map<String, Object> param);

    /**
     * getUserTrainingRecord:(获取用户培训记录) 。
     **/
    @GET("v5/talent_pool/talent_user/get_user_training_record")
    Observable<List<TrainModel>> getUserTrainingRecord(@QueryMap Map<String, Object> param);

    /**
     * changeStatus:(改变用户状态) 。
     **/
    @POST("v5/talent_pool/talent_user/change_status")
    Observable<Boolean> changeStatus(@QueryMap Map<String, Object> param);

    /**
     * getUserStatus:(获取用户状态) 。
     **/
    @POST("/v5/talent_pool/talent_user/get_user_status")
    Observable<Integer> getUserStatus(@QueryMap Map<String, Object> param);

    /**
     * getReminderStatus:(获取任务提醒状态) 。
     **/
    @POST("/v5/talent_pool/task_manage/get_reminder_status")
    Observable<Integer> getReminderStatus(@QueryMap Map<String, Object> param);

    /**
     * getUserPermission:(获取用户权限) 。
     **/
    @POST("/v5/talent_pool/permission_check/get_user_permission")
    Observable<TalentUserPermissonModel> getUserPermission(@QueryMap Map<String, Object> param);

    /**
     * getDraftTask:(获取草稿箱任务列表) 。
     **/
    @GET("/v5/talent_pool/task_manage/get_draft_task")
    Observable<List<TaskDetailModel>> getDraftTask(@QueryMap Map<String, Object> param);


    /**
     * draftTaskHandle:(草稿任务处理) 。
     **/
    @POST("/v5/talent_pool/task_manage/draft_task_handle")
    Observable<Object> draftTaskHandle(@QueryMap Map<String, Object> param);

    /**
     * getAvailableUsers:(获取用户列表) 。
     **/
    @POST("/v5/talent_pool/task_manage/get_available_users")
    Observable<List<AvailableUsersModel>> getAvailableUsers(@QueryMap Map<String, Object> param);

    /**
     * editTask:(编辑任务) 。
     **/
    @POST("/v5/talent_pool/task_manage/task_edit")
    Observable<Boolean> editTask(@QueryMap Map<String, Object> param);
}
