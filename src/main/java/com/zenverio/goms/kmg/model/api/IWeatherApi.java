/*
 * Declares one Retrofit POST on the weather airport-attention path; its map travels as query
 * parameters, and the reply is a simple response model.
 */
package com.zenverio.goms.kmg.model.api;

import io.reactivex.Observable;

import com.zenverio.goms.kmg.model.json.SimpleResponseModel;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IWeatherApi {


    /***
     * 机场操作（添加关注、取消关注）
     * @param params
     * @return
     */
    @POST("/v4/weather/weather_index/add_attention_airport")
    Observable<SimpleResponseModel> airdromeAttentionOperation(@QueryMap Map<String, Object> params);


}
