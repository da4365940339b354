/*
 * Retrofit service with three GET endpoints. Each one builds its query string from the caller's
 * map and returns an RxJava Observable. The keyword search and the sleep_in_airport call share the
 * SearchResultBo result type.
 */
package com.zenverio.goms.kmg.module.flight.api;

import io.reactivex.Observable;

import com.zenverio.goms.kmg.module.flight.data.ModelSearchQuickItem;
import com.zenverio.goms.kmg.module.flight.data.SearchResultBo;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface FlightSearchApi {

    @GET("flight/flight_list/search_by_key")
    Observable<SearchResultBo> searchByKey(@QueryMap Map<String, Object> map);

    /**
     * The path sits outside the flight/ prefix that the other two endpoints use. It returns a
     * plain ArrayList of quick-search items.
     */
    @GET("basic/soft/quick")
    Observable<ArrayList<ModelSearchQuickItem>> getQuickSearchItems(@QueryMap Map<String, Object> map);

    @GET("flight/flight_list/sleep_in_airport")
    Observable<SearchResultBo> sleepInAirport(@QueryMap Map<String, Object> map);
}
