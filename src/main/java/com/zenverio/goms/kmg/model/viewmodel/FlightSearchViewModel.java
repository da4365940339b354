/*
 * Holds the current flight search request as LiveData, so one component can post a
 * FlightSearchFragmentModel and observers react to it. It makes no network calls itself.
 */
package com.zenverio.goms.kmg.model.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zenverio.android.app.BaseViewModel;

public final class FlightSearchViewModel extends BaseViewModel {

    private MutableLiveData<FlightSearchFragmentModel> flightSearch;

    public FlightSearchViewModel(Application application) {
        super(application);
        flightSearch = new MutableLiveData<>();
    }

    public final MutableLiveData<FlightSearchFragmentModel> getFlightSearch() {
        return this.flightSearch;
    }

    /**
     * Observers attached to the old LiveData stop getting updates after a replacement.
     */
    public final void setFlightSearch(MutableLiveData<FlightSearchFragmentModel> flightSearch) {
        this.flightSearch = flightSearch;
    }

}
