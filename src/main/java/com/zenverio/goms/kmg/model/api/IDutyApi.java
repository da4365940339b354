/*
 * Declares two Retrofit GETs for the current user's duty schedule: one returns a simple list, the
 * other a full book model.
 */
package com.zenverio.goms.kmg.model.api;

import io.reactivex.Observable;

import com.zenverio.goms.kmg.model.DutyBookSimple;
import com.zenverio.goms.kmg.model.json.DutyBookModel;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Neither path starts with '/', so both resolve under the base URL's path.
 */
public interface IDutyApi {

    /**
     * 获取当前用户跑道排班
     *
     * @param params
     * @return
     */
    @GET("basic/duty/get_duty")
    Observable<List<DutyBookSimple>> getDutySimpleInfo(@QueryMap Map<String, Object> params);

    /**
     * 获取当前用户跑道排班
     *
     * @param params
     * @return
     */
    @GET("duty/duty/get")
    Observable<DutyBookModel> getDutyInfo(@QueryMap Map<String, Object> params);

}
