/*
 * Declares a Retrofit GET that saves a system selection, sending every map entry as a query
 * parameter and returning the generic response model.
 */
package com.zenverio.goms.kmg.model.api;

import io.reactivex.Observable;

import com.zenverio.goms.appfmk.model.ModelHttpResponse;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface IAcdmSelectApi {

    /***
     * 大协同系统上保存选择
     * @return
     */
    @GET("/account/verify/system_selection")
    Observable<ModelHttpResponse> getSelect(@QueryMap Map<String, Object> params);
}
