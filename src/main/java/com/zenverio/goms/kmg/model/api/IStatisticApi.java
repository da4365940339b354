/*
 * Declares Retrofit calls for the statistics screens: tab settings, live running data, resource
 * use, service quality, processes, normal rates, execution, special and national airports, delays
 * and delay reasons. Each map becomes query parameters, so the POSTs send no body. Several methods
 * share one endpoint and differ only in the model the JSON is parsed into.
 */
package com.zenverio.goms.kmg.model.api;

import io.reactivex.Observable;

import com.zenverio.goms.kmg.module.statistics.data.AirlineNormalRateModel;
import com.zenverio.goms.kmg.module.statistics.data.AirportNormalRateModel;
import com.zenverio.goms.kmg.module.statistics.data.CountryNormalRateModel;
import com.zenverio.goms.kmg.module.statistics.data.CtotNormalRateModel;
import com.zenverio.goms.kmg.module.statistics.data.ExecuteConditionModel;
import com.zenverio.goms.kmg.module.statistics.data.ModelDelay;
import com.zenverio.goms.kmg.module.statistics.data.ModelDelayedAndAocAirport;
import com.zenverio.goms.kmg.module.statistics.data.ModelFlightDelayReason;
import com.zenverio.goms.kmg.module.statistics.data.ModelNational;
import com.zenverio.goms.kmg.module.statistics.data.ModelResourceUse;
import com.zenverio.goms.kmg.module.statistics.data.ModelServiceQuality;
import com.zenverio.goms.kmg.module.statistics.data.ProcessModel;
import com.zenverio.goms.kmg.module.statistics.data.ReleaseNormalRateModel;
import com.zenverio.goms.kmg.module.statistics.data.RunLiveModel;
import com.zenverio.goms.kmg.module.statistics.data.StatisticsTabModel;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IStatisticApi {

    /**
     * This path has no leading '/', so it resolves under the base URL's path; getProcessFlight and
     * getFlightDelayReason do the same, while the other paths resolve from the host root.
     */
    @GET("count/data/tab_set")
    Observable<ArrayList<StatisticsTabModel>> getTabSetting(@QueryMap Map<String, Object> params);

    /**
     * The trailing slash stays in the request path, as it does for the three POSTs further down.
     */
    @GET("/count/data/live/")
    Observable<RunLiveModel> getDataLive(@QueryMap Map<String, Object> params);

    @GET("/count/data/resource")
    Observable<ModelResourceUse> getDataResource(@QueryMap Map<String, Object> params);

    @GET("/count/data/service")
    Observable<ModelServiceQuality> getDataService(@QueryMap Map<String, Object> params);

    @GET("count/data/process")
    Observable<ProcessModel> getProcessFlight(@QueryMap Map<String, Object> params);

    /**
     * getReleaseNormalRate, getAirlineNormalRate, getAirportNormalRate and getCountryNormalRate
     * all call /count/data/normal; each parses the reply into its own model, so which fields get
     * filled depends on what the server returns for the params sent.
     */
    @GET("/count/data/normal")
    Observable<ReleaseNormalRateModel> getReleaseNormalRate(@QueryMap Map<String, Object> params);

    @GET("/count/data/ensure")
    Observable<CtotNormalRateModel> getCtotNormalRate(@QueryMap Map<String, Object> params);

    @GET("/count/data/execute")
    Observable<ExecuteConditionModel> getInOutActualCondition(@QueryMap Map<String, Object> params);

    @GET("/count/data/normal")
    Observable<AirlineNormalRateModel> getAirlineNormalRate(@QueryMap Map<String, Object> params);

    @GET("/count/data/normal")
    Observable<AirportNormalRateModel> getAirportNormalRate(@QueryMap Map<String, Object> params);

    @GET("/count/data/normal")
    Observable<CountryNormalRateModel> getCountryNormalRate(@QueryMap Map<String, Object> params);

    /**
     * This POST and the two after it send their map as query parameters with no body, and their
     * paths keep the trailing slash.
     */
    @POST("/count/data/special_airport_list/")
    Observable<ModelDelayedAndAocAirport> getSpecial(@QueryMap Map<String, Object> params);

    @POST("/count/data/national/")
    Observable<ModelNational> getNational(@QueryMap Map<String, Object> params);

    @POST("/count/data/delay/")
    Observable<ModelDelay> getDelay(@QueryMap Map<String, Object> params);

    @GET("count/data/flight_delay_reason_list")
    Observable<ModelFlightDelayReason> getFlightDelayReason(@QueryMap Map<String, Object> params);
}
