/*
 * Declares Retrofit calls for the user center: notification settings, flight dynamic messages,
 * warning lists by type (weather, departure flow control, gate, baggage, parking stand and
 * stand-type conflicts, passenger reminders, special airports, abnormal data), airport and stand
 * maintenance logs, and correction of abnormal data. Each map is sent as query parameters, so the
 * POSTs carry no body. Most list calls return a List of a model specific to that warning type.
 * getNoticeCategory and getNoticeCategoryNew call the same endpoint. Settings are updated through
 * a GET whose reply is parsed into the abnormal-data correction model.
 */
package com.zenverio.goms.kmg.model.api;

import io.reactivex.Observable;

import com.zenverio.goms.kmg.model.json.ModelFlightDynamicMsgItem;
import com.zenverio.goms.kmg.model.json.ModelMaintenanceAirport;
import com.zenverio.goms.kmg.model.json.ModelMaintenancePosition;
import com.zenverio.goms.kmg.model.json.ModelWarningAirportSpecial;
import com.zenverio.goms.kmg.model.json.ModelWarningBaggageConflict;
import com.zenverio.goms.kmg.model.json.ModelWarningBoardingConflict;
import com.zenverio.goms.kmg.model.json.ModelWarningBoardingMismatch;
import com.zenverio.goms.kmg.model.json.ModelWarningDataConfict;
import com.zenverio.goms.kmg.model.json.ModelWarningDataConfictSolve;
import com.zenverio.goms.kmg.model.json.ModelWarningDepartures;
import com.zenverio.goms.kmg.model.json.ModelWarningFlightTypeConflict;
import com.zenverio.goms.kmg.model.json.ModelWarningGuestReminder;
import com.zenverio.goms.kmg.model.json.ModelWarningNotice;
import com.zenverio.goms.kmg.model.json.ModelWarningNoticeMessage;
import com.zenverio.goms.kmg.model.json.ModelWarningPositionConflict;
import com.zenverio.goms.kmg.model.json.ModelWarningWeatherWarning;
import com.zenverio.goms.kmg.model.json.NotificationSettingModel;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Path styles differ. The notification and dynamic-message paths start with '/' and resolve from
 * the host root. The warning and maintenance paths are relative and resolve under the base URL's
 * path. Settings change through changeNotificationSetting on a v4 path and through
 * getNoticeCategoryUpdate on a v5 path, and both send the settings in the query string.
 */
public interface IUserCenterApi {

    /***
     * 修改通知设置
     * @return
     */
    @POST("/v4/setting/notifcation/update")
    Observable<Object> changeNotificationSetting(@QueryMap Map<String, Object> params);

    /***
     * 预约航班、航班动态、资源变更
     * @param params
     * @return
     */
    @GET("/v5/setting/notification/get_notice_category_setting")
    Observable<NotificationSettingModel> getNoticeCategory(@QueryMap Map<String, Object> params);

    /**
     * 新通知设置
     *
     * @param params
     * @return
     */
    @GET("/v5/setting/notification/get_notice_category_setting")
    Observable<NotificationSettingModel> getNoticeCategoryNew(@QueryMap Map<String, Object> params);

    /**
     * 更新通知设置
     *
     * @param params
     * @return
     */
    @GET("/v5/setting/notification/update_notice_setting")
    Observable<ModelWarningDataConfictSolve> getNoticeCategoryUpdate(@QueryMap Map<String, Object> params);
    /***
     * 预约航班、航班动态、资源变更
     * @param params
     * @return
     */
    @POST("/v5/flight/flight_detail/get_dynamic_msg")
    Observable<List<ModelFlightDynamicMsgItem>> getFlightDynamic(@QueryMap Map<String, Object> params);

    /**
     * 警告类型列表
     *
     * @param params
     * @return
     */
    @POST("v5/warning_information/warning_list/get_warning_type_list")
    Observable<List<ModelWarningNotice>> getWarningNotice(@QueryMap Map<String, Object> params);

    /**
     * 警告类型最新消息
     *
     * @param params
     * @return
     */
    @POST("v5/warning_information/warning_list/get_warning_type_latest_msg")
    Observable<ModelWarningNoticeMessage> getWarningNoticeMessage(@QueryMap Map<String, Object> params);

    /**
     * 天气警告
     *
     * @param params
     * @return
     */
    @POST("v5/warning_information/warning_list/get_weather_warning_list")
    Observable<List<ModelWarningWeatherWarning>> getWeatherWarning(@QueryMap Map<String, Object> params);

    /**
     * 流量控制
     *
     * @param params
     * @return
     */
    @POST("v5/warning_information/warning_list/get_departures_warning_list")
    Observable<List<ModelWarningDepartures>> getDeparturesWarning(@QueryMap Map<String, Object> params);

    /**
     * 登机口冲突
     *
     * @param params
     * @return
     */
    @POST("v5/warning_information/warning_list/get_gate_conflict_list")
    Observable<List<ModelWarningBoardingConflict>> getBoardingConflict(@QueryMap Map<String, Object> params);

    /**
     * 登机口不匹配
     *
     * @param params
     * @return
     */
    @POST("v5/warning_information/warning_list/get_gate_mispair_list")
    Observable<List<ModelWarningBoardingMismatch>> getBoardingMismatch(@QueryMap Map<String, Object> params);

    /**
     * 行李口冲突
     *
     * @param params
     * @return
     */
    @POST("v5/warning_information/warning_list/get_luggage_conflict_list")
    Observable<List<ModelWarningBaggageConflict>> getBaggageConflict(@QueryMap Map<String, Object> params);

    /**
     * 停机位冲突
     *
     * @param params
     * @return
     */
    @POST("v5/warning_information/warning_list/get_parking_conflict_warning_list")
    Observable<List<ModelWarningPositionConflict>> getPositionConflict(@QueryMap Map<String, Object> params);

    /**
     * 停机位类型冲突
     *
     * @param params
     * @return
     */
    @POST("v5/warning_information/warning_list/get_parking_type_warning_list")
    Observable<List<ModelWarningFlightTypeConflict>> getFlightTypeConflict(@QueryMap Map<String, Object> params);

    /**
     * 机场维护
     *
     * @param params
     * @return
     */
    @POST("v5/maintain/airport_maintain/get_airport_maintain_list")
    Observable<List<ModelMaintenanceAirport>> getMaintenanceAirport(@QueryMap Map<String, Object> params);

    /**
     * 机坪维护
     *
     * @param params
     * @return
     */
    @POST("v5/maintain/parking_maintain/get_parking_log_list")
    Observable<List<ModelMaintenancePosition>> getMaintenancePosition(@QueryMap Map<String, Object> params);

    /**
     * 旅客提醒
     *
     * @param params
     * @return
     */
    @POST("v5/warning_information/warning_list/get_boarding_warning_list")
    Observable<List<ModelWarningGuestReminder>> getGuestReminder(@QueryMap Map<String, Object> params);

    /**
     * 特情机场
     *
     * @param params
     * @return
     */
    @POST("v5/warning_information/warning_list/get_airport_special_case_list")
    Observable<List<ModelWarningAirportSpecial>> getSpecialAirport(@QueryMap Map<String, Object> params);

    /**
     * 修改异常数据
     *
     * @param params
     * @return
     */
    @POST("v5/warning_information/warning_list/correct_abnormal_data")
    Observable<ModelWarningDataConfictSolve> getDataConflictSolve(@QueryMap Map<String, Object> params);

    /**
     * 异常航班数据
     *
     * @param params
     * @return
     */
    @POST("v5/warning_information/warning_list/get_data_conflict_list")
    Observable<List<ModelWarningDataConfict>> getDataConflict(@QueryMap Map<String, Object> params);

}
