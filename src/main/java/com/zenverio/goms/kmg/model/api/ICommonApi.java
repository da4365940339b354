/*
 * Declares Retrofit calls shared across the app: logout, OSS STS token, app version, splash ad,
 * config template list, push-id binding and a raw image download. Every call except the download
 * returns an Observable that sends its request when subscribed. The download returns a Call that
 * the caller must execute or enqueue. Because of @Streaming the body is not buffered in memory, so
 * the caller reads it and then closes it.
 */
package com.zenverio.goms.kmg.model.api;

import io.reactivex.Observable;

import com.zenverio.goms.kmg.model.bean.AdvertisingBO;
import com.zenverio.goms.kmg.model.bean.DataConfigTemp;
import com.zenverio.goms.kmg.model.json.AppVersionModel;
import com.zenverio.goms.kmg.model.json.StsTokenModel;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Each path here starts with '/', so it resolves from the host root of the base URL rather than
 * under the base URL's path, whatever version prefix it carries.
 */
public interface ICommonApi {

    /***
     * 退出登录
     * @return
     */
    @GET("/account/verify/logout")
    Observable<Object> getLogout(@QueryMap Map<String, Object> params);


    /***
     * oss授权
     * @return
     */
    @GET("/v5/oss/sts")
    Observable<StsTokenModel> getStsToken(@QueryMap Map<String, Object> params);

    /***
     * 获取系统配置版本
     * @return
     */
    @GET("/basic/soft/version")
    Observable<AppVersionModel> getAppVersion(@QueryMap Map<String, Object> params);


    /***
     * 广告
     * @param param
     * @return
     */
    @GET("/account/verify/splash_screen")
    Observable<AdvertisingBO> getSplash(@QueryMap Map<String, Object> param);

    /**
     * 下载图片
     *
     * @param url
     * @return
     */
    @GET
    @Streaming
    Call<ResponseBody> getImageByUrl(@Url String url);

    /**
     * 数据配置模板列表
     *
     * @return
     */
    @GET("/v5/config/temp/lists")
    Observable<DataConfigTemp> getDataTempList(@QueryMap Map<String, Object> params);

    /**
     * 绑定极光id
     *
     * @return
     */
    @POST("/v4/account/verify/user_bind_jpush_id")
    Observable<Object> bindJpusId(@QueryMap Map<String, Object> params);
}
