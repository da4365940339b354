/*
 * Holds electronic signing process data for the fid given at construction, in a ParcelModel
 * created once per view model. getHttpData stamps the request type on the parcel, then asks the
 * repository to load the data for fid, with the activity, into that same parcel. getLiveData
 * returns that parcel for observation.
 */
package com.zenverio.goms.kmg.model.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.zenverio.goms.kmg.model.data.ElectronicSigningRepository;
import com.zenverio.goms.kmg.model.data.ParcelModel;
import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;

public final class ElectronicSigningViewModel extends ViewModel {

    private final String fid;

    private final ElectronicSigningRepository electronicSigningRepository;

    private ParcelModel<ElectronicProcessModel> mParcelModel;

    public ElectronicSigningViewModel(String fid, ElectronicSigningRepository electronicSigningRepository) {
        this.fid = fid;
        this.electronicSigningRepository = electronicSigningRepository;

        mParcelModel = new ParcelModel<>();
    }

    public final void getHttpData(Activity activity, int requestTpe) {
        mParcelModel.getMHttpRequestType().setValue(requestTpe);
        electronicSigningRepository.getModel(activity, fid, mParcelModel);
    }

    public final ParcelModel<ElectronicProcessModel> getLiveData() {
        return mParcelModel;
    }
}
