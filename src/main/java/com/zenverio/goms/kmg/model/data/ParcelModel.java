/*
 * Bundles three MutableLiveData holders for one request: an integer request type, the loaded
 * model, and the last error. The repositories in this package write all three from their
 * observers, and the UI can observe each holder on its own.
 */
package com.zenverio.goms.kmg.model.data;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class ParcelModel<T> extends MutableLiveData<T> {
    private MutableLiveData<Integer> mHttpRequestType = new MutableLiveData();
    private MutableLiveData<T> mModel = new MutableLiveData();
    private MutableLiveData<Throwable> mResponseError = new MutableLiveData();

    public final MutableLiveData<Integer> getMHttpRequestType() {
        return this.mHttpRequestType;
    }

    public final MutableLiveData<T> getMModel() {
        return this.mModel;
    }

    public final MutableLiveData<Throwable> getMResponseError() {
        return this.mResponseError;
    }

    /**
     * Swapping a holder leaves existing observers attached to the old instance, so they miss later
     * values. A null argument is rejected by the Kotlin check.
     */
    public final void setMHttpRequestType(MutableLiveData<Integer> mHttpRequestType) {
        Intrinsics.checkParameterIsNotNull(mHttpRequestType, "<set-?>");
        this.mHttpRequestType = mHttpRequestType;
    }

    public final void setMModel(MutableLiveData<T> mModel) {
        Intrinsics.checkParameterIsNotNull(mModel, "<set-?>");
        this.mModel = mModel;
    }

    public final void setMResponseError(MutableLiveData<Throwable> mResponseError) {
        Intrinsics.checkParameterIsNotNull(mResponseError, "<set-?>");
        this.mResponseError = mResponseError;
    }
}
