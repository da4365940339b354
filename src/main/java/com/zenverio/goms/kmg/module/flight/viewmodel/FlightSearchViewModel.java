/*
 * Flight search view model that adds nothing beyond BaseViewModel; it only forwards the
 * Application.
 */
package com.zenverio.goms.kmg.module.flight.viewmodel;

import android.app.Application;

import com.zenverio.android.app.BaseViewModel;

public final class FlightSearchViewModel extends BaseViewModel {

    public FlightSearchViewModel(Application application) {
        super(application);
    }
}
