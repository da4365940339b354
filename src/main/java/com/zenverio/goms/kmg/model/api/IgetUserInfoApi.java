/*
 * Retrofit GET for basic account info; each map entry is sent as a query parameter.
 */
package com.zenverio.goms.kmg.model.api;

import io.reactivex.Observable;

import com.zenverio.goms.appfmk.model.AcdmUserModel;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface IgetUserInfoApi {

    @GET("/v4/account/info/basic")
    Observable<AcdmUserModel> getUserInfo(@QueryMap Map<String, Object> map);


}
