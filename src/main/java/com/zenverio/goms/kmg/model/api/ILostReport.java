/*
 * Declares Retrofit calls for lost and found. GETs read the year list, the full list, an item's
 * detail, the category list and the one-hour entry tip, while POSTs add a general or a personal
 * record. Each map is sent as query parameters, so the POSTs carry no body. No path starts with
 * '/', so all of them resolve under the base URL's path.
 */
package com.zenverio.goms.kmg.model.api;

import io.reactivex.Observable;

import com.zenverio.goms.kmg.model.json.ModelLostCategory;
import com.zenverio.goms.kmg.model.json.ModelLostInfo;
import com.zenverio.goms.kmg.model.json.ModelLostList;
import com.zenverio.goms.kmg.model.json.ModelLostReport;
import com.zenverio.goms.kmg.model.json.ModelLostTip;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Both add calls return untyped Object replies, so callers get no result model from them.
 */
public interface ILostReport {

    /***
     * 获取失物招领年份列表
     * @return
     */
    @GET("user/lost_articles/lost_list")
    Observable<List<ModelLostReport>> getLostReportList(@QueryMap Map<String, Object> param);

    /***
     * 获取失物招领全部列表
     * @return
     */
    @GET("user/lost_articles/get_list_all_list")
    Observable<List<ModelLostList>> getAllLost(@QueryMap Map<String, Object> param);

    /***
     * 获取失物招领详情
     * @return
     */
    @GET("user/lost_articles/lost_articles_info")
    Observable<ModelLostInfo> getLostReportInfo(@QueryMap Map<String, Object> param);


    /**
     * 添加失物招领信息
     *
     * @param param
     * @return
     */
    @POST("user/lost_articles/add_articles")
    Observable<Object> addLostReport(@QueryMap Map<String, Object> param);

    /***
     * 获取失物招领信息一个小时填写的提示
     * @return
     */
    @GET("user/lost_articles/get_content_desc")
    Observable<ModelLostTip> getContentDesc(@QueryMap Map<String, Object> param);

    /**
     * 添加个人的失物招领信息
     *
     * @param param
     * @return
     */
    @POST("user/lost_articles/add_my_articles_new")
    Observable<Object> addMyLostReport(@QueryMap Map<String, Object> param);


    /**
     * 物品类别
     *
     * @param param
     * @return
     */
    @GET("user/lost_articles/get_category")
    Observable<List<ModelLostCategory>> getLostCategory(@QueryMap Map<String, Object> param);
}
