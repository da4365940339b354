/*
 * Declares a Retrofit GET that checks a verification code, sending the map entries as query
 * parameters and parsing the reply as a list of login models.
 */
package com.zenverio.goms.kmg.model.api;

import io.reactivex.Observable;

import com.zenverio.goms.appfmk.model.AcdmLoginModel;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface IApostVerifyCodeApi {

    /***
     * 校验验证码
     * @return
     */
    @GET("/account/verify_code/verify")
    Observable<List<AcdmLoginModel>> postVerifyCode(@QueryMap Map<String, Object> params);
}
