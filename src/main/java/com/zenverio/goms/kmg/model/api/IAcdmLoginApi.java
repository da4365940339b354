/*
 * Declares the Retrofit GET for login permission: map entries become query parameters, and the
 * reply is parsed as a list of login models.
 */
package com.zenverio.goms.kmg.model.api;

import io.reactivex.Observable;

import com.zenverio.goms.appfmk.model.AcdmLoginModel;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface IAcdmLoginApi {

    /***
     * 获取大协同登陆权限
     * @return
     */
    @GET("/account/verify/login")
    Observable<List<AcdmLoginModel>> getLogin(@QueryMap Map<String, Object> params);
}
