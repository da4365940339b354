/*
 * Sends one HTTP request per track query, carrying the signed-in user's id, the registration and
 * the time window. The request runs on an IO thread and the result is delivered on the main
 * thread. A response code other than 0, or any error from the request, reaches the callback as a
 * failure with a null list; on success, the returned points are copied and sorted by time. Nothing
 * is cancelled, so a callback can arrive after its caller has moved on, and AirplaneSocket checks
 * for that.
 */
package com.zenverio.android.adsb;

import com.google.gson.reflect.TypeToken;
import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 查询飞机航迹（ApiUrls.getPlaneTrack）
 */
public class PlaneClient {
    private static final String TAG = "PlaneClient";

    public interface PlaneQueryCallback {
        /**
         * On the main thread. list holds the points oldest first, empty when there are none; it
         * is null when the query failed, and msg then says why.
         */
        void onFinished(boolean success, String msg, List<AdsbPlane> list);
    }

    /**
     * Points of aircraft anum between start and end (epoch seconds).
     */
    public void queryPlaneTrack(String anum, long start, long end, final PlaneQueryCallback callback) {
        // Times are sent as decimal strings of the epoch-second values as given; nothing here
        // checks that start comes before end.
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put("aircraft_num", anum);
        params.put("start_time", String.valueOf(start));
        params.put("end_time", String.valueOf(end));
        HttpClient.request(ApiUrls.getPlaneTrack(), params, null, new TypeToken<List<AdsbPlane>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ModelHttpResponse>() {
                    @Override
                    public void accept(ModelHttpResponse response) {
                        // With a null callback the request still runs, and its result is dropped.
                        if (callback == null) return;
                        if (response.getCode() != 0) {
                            callback.onFinished(false, response.getMsg(), null);
                            return;
                        }
                        @SuppressWarnings("unchecked")
                        List<AdsbPlane> data = (List<AdsbPlane>) response.getData();
                        // Copying keeps the sort off the response's own list. Null data becomes an
                        // empty list, so a success always brings a non-null list.
                        List<AdsbPlane> list = data == null ? new ArrayList<AdsbPlane>() : new ArrayList<>(data);
                        // Sorts ascending by getTime, oldest first. Collections.sort is stable, so
                        // points with equal times keep the order the server sent.
                        Collections.sort(list, new Comparator<AdsbPlane>() {
                            @Override
                            public int compare(AdsbPlane a, AdsbPlane b) {
                                return Long.compare(a.getTime(), b.getTime());
                            }
                        });
                        callback.onFinished(true, response.getMsg(), list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.w(TAG, "query track failed: " + e);
                        // The msg passed here is the throwable's message, which may be null.
                        if (callback != null) callback.onFinished(false, e.getMessage(), null);
                    }
                });
    }
}
