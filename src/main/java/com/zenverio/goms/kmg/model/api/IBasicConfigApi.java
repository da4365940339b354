package com.zenverio.goms.kmg.model.api;

import b.a.n;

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
    n<SoftConfigBO> getSoftConfig(@QueryMap Map<String, Object> param);


    /**
     * The airline list comes back as plain strings with no model around them.
     */
    @GET("/basic/link/airline")
    n<List<String>> getLinkAirline(@QueryMap Map<String, Object> param);

    /**
     * The reply is a bare list of strings.
     */
    @GET("/user/follow/iata")
    n<List<String>> getFollowAirport(@QueryMap Map<String, Object> param);
}
