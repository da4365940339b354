/*
 * Loads one flight's details for the detail screen and publishes them through LiveData.
 * loadFlightDetails builds uid and fid parameters, chooses one of two detail endpoints by airport
 * group, and subscribes with the shared observer. If asked, it posts a loading event on subscribe.
 * On success it stores the details in flightDetails, and on failure it posts a retry message to
 * the toast LiveData.
 */
package com.zenverio.goms.kmg.module.flight.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import com.zenverio.android.app.BaseViewModel;
import com.zenverio.android.app.BaseViewModelObserver;
import com.zenverio.android.event.LoadingEvent;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.RxHelper;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.ModelFlightDetails;
import com.zenverio.goms.kmg.util.AirportChecks;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 航班详情
 **/
public final class FlightDetailViewModel extends BaseViewModel {

    private MutableLiveData<ModelFlightDetails> flightDetails = new MutableLiveData<>();

    public FlightDetailViewModel(Application application) {
        super(application);
    }

    public final MutableLiveData<ModelFlightDetails> getFlightDetails() {
        return flightDetails;
    }

    /**
     * Supplies the default when showLoading was omitted. A set bit 2 in i means it was left out,
     * so true is used: i = 2 gives true whatever z is, and i = 0 passes z through. obj is not
     * read.
     */
    public static /* synthetic */ void loadFlightDetailsWithDefaults(
            FlightDetailViewModel flightDetailViewModel,
            String str,
            boolean z,
            int i,
            Object obj
    ) {
        flightDetailViewModel.loadFlightDetails(
                str,
                (i & 2) != 0 ? true : z
        );
    }

    public final void loadFlightDetails(String fid, final boolean showLoading) {
        Map<String, Object> map = new HashMap<>();
        UserDataStore instance = UserDataStore.getInstance();
        String userId = instance.getUid();
        // The uid comes from the UserDataStore singleton at call time, so it reflects whichever
        // user is stored when the request is made.
        map.put("uid", userId);
        map.put("fid", fid);

        // Airports in the Kmg group use getFlightDetail, and all others use getFlightDetailV5.
        // Both receive the same map after it passes through HttpClient.buildParams.
        Observable<ModelFlightDetails> ob = AirportChecks.isInKmgGroup() ?
                ServiceClient.getRetrofit().create(IFlightApi.class).getFlightDetail(HttpClient.buildParams(map, null)) :
                ServiceClient.getRetrofit().create(IFlightApi.class).getFlightDetailV5(HttpClient.buildParams(map, null));

        RxHelper.applySchedulers(ob).subscribe(new BaseViewModelObserver<ModelFlightDetails>(this, !showLoading) {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                if (showLoading) {
                    // Uses postValue, so the loading event can be sent from whichever thread runs
                    // onSubscribe.
                    FlightDetailViewModel.this.getLoading().postValue(new LoadingEvent("", null, 2, null));
                }
            }

            @Override
            public void onSuccess(ModelFlightDetails data) {
                super.onSuccess(data);
                // Uses setValue, which must run on the main thread, unlike the postValue calls in
                // the other callbacks.
                FlightDetailViewModel.this.getFlightDetails().setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The message text comes from a string resource, not from the Throwable, so the
                // user sees the same text for every failure.
                FlightDetailViewModel.this.getToastMsg().postValue(FlightDetailViewModel.this.getApplication().getString(R.string.try_again_with_server_disenable));
            }
        });
    }
}
