package com.zenverio.goms.kmg.model.api;

import io.reactivex.Observable;

import com.zenverio.goms.appfmk.model.SoftConfigBO;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Every path here starts with '/', so Retrofit resolves it from the host root and drops any path
 * on the base URL.
 */
public interface IBasicConfigApi {

    /**
     * 软件配置信息
     *
     * @param param
     * @return
     */
    @GET("/basic/soft/config/")
    Observable<SoftConfigBO> getSoftConfig(@QueryMap Map<String, Object> param);


    /**
     * The airline list comes back as plain strings with no model around them.
     */
    @GET("/basic/link/airline")
    Observable<List<String>> getLinkAirline(@QueryMap Map<String, Object> param);

    /**
     * The reply is a bare list of strings.
     */
    @GET("/user/follow/iata")
    Observable<List<String>> getFollowAirport(@QueryMap Map<String, Object> param);
}
