/*
 * Holds delay bill data for the bid given at construction, in a ParcelModel created once per view
 * model. getHttpData records the request type on the parcel, then has the repository load the bill
 * for bid, with the activity, into that same parcel. getLiveData exposes that parcel to observers.
 */
package com.zenverio.goms.kmg.model.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.zenverio.goms.kmg.model.data.FlightDelayBillModel;
import com.zenverio.goms.kmg.model.data.FlightDelayBillRepository;
import com.zenverio.goms.kmg.model.data.ParcelModel;

public final class FlightDelayBillViewModel extends ViewModel {

    private final int bid;
    private final FlightDelayBillRepository flightDelayBillRepository;

    private ParcelModel<FlightDelayBillModel> mParcelModel;

    public FlightDelayBillViewModel(int bid, FlightDelayBillRepository flightDelayBillRepository) {
        this.bid = bid;
        this.flightDelayBillRepository = flightDelayBillRepository;

        mParcelModel = new ParcelModel<>();
    }

    public final void getHttpData(Activity activity, int requestType) {
        mParcelModel.getMHttpRequestType().setValue(requestType);
        flightDelayBillRepository.getModel(activity, bid, mParcelModel);
    }

    public final ParcelModel<FlightDelayBillModel> getLiveData() {
        return mParcelModel;
    }
}
