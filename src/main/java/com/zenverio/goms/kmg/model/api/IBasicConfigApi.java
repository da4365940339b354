/*
 * Declares Retrofit GETs for basic configuration: the software config, the linked-airline and
 * followed-airport string lists, and the full airport and airline libraries. Each map goes out as
 * query parameters, and the library calls take a version read from getSoftConfig's result.
 */
package com.zenverio.goms.kmg.model.api;

import io.reactivex.Observable;

import com.zenverio.goms.appfmk.model.SoftConfigBO;
import com.zenverio.goms.kmg.model.green.BaseAirline;
import com.zenverio.goms.kmg.model.green.BaseAirport;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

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
     * Returns plain strings, one per linked airline, with no wrapping model.
     */
    @GET("/basic/link/airline")
    Observable<List<String>> getLinkAirline(@QueryMap Map<String, Object> param);

    /**
     * Sits under /user rather than /basic and, like the airline call above, returns plain strings.
     */
    @GET("/user/follow/iata")
    Observable<List<String>> getFollowAirport(@QueryMap Map<String, Object> param);

    /**
     * 基础机场库（全部机场），version 为要取的版本（软件配置里的 airport_v）
     */
    @GET("/basic/airport/list")
    Observable<List<BaseAirport>> getBaseAirports(@QueryMap Map<String, Object> param);

    /**
     * 基础航司库（全部航司），version 为要取的版本（软件配置里的 airline_v）
     */
    @GET("/basic/airline/list")
    Observable<List<BaseAirline>> getBaseAirlines(@QueryMap Map<String, Object> param);
}
