package com.zenverio.goms.kmg.model.api;

import io.reactivex.Observable;

import com.zenverio.goms.appfmk.model.ModelHttpResponse;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The password change is sent as a GET, with all parameters in the query string.
 */
public interface IApostPswApi {

    /***
     * 修改密码
     * @return
     */
    @GET("/account/verify/change_psw")
    Observable<ModelHttpResponse> postPsw(@QueryMap Map<String, Object> params);
}
