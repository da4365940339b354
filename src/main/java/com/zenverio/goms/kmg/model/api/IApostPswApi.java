package com.zenverio.goms.kmg.model.api;

import io.reactivex.Observable;

import com.zenverio.goms.appfmk.model.ModelHttpResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The password change is sent as a form POST, so the passwords stay out of the URL.
 */
public interface IApostPswApi {

    /***
     * 修改密码
     * @return
     */
    @FormUrlEncoded
    @POST("/account/verify/change_psw")
    Observable<ModelHttpResponse> postPsw(@FieldMap Map<String, Object> params);
}
