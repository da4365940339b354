/*
 * Flight list view model that adds nothing to BaseViewModel; its constructor only forwards the
 * Application.
 */
package com.zenverio.goms.kmg.module.flight.viewmodel;

import android.app.Application;

import com.zenverio.android.app.BaseViewModel;

/**
 * @describe 航班列表
 **/
public final class FlightListViewModel extends BaseViewModel {

    public FlightListViewModel(Application application) {
        super(application);
    }
}
