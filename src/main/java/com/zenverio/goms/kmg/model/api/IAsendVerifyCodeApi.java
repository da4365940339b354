/*
 * Declares a Retrofit GET that asks the server to send a verification code; map entries become
 * query parameters and the reply is the generic response model.
 */
package com.zenverio.goms.kmg.model.api;

import io.reactivex.Observable;

import com.zenverio.goms.appfmk.model.ModelHttpResponse;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface IAsendVerifyCodeApi {

    /***
     * 发送验证码
     * @return
     */
    @GET("/account/verify_code/send")
    Observable<ModelHttpResponse> sendVerifyCode(@QueryMap Map<String, Object> params);
}
