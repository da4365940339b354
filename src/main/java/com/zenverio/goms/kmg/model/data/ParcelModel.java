package com.zenverio.goms.kmg.model.data;

import androidx.lifecycle.p;

import kotlin.jvm.internal.Intrinsics;

/**
 * Three holders track one request: its type value, the loaded model and the last error. The
 * repositories write 0 to the type when a request ends.
 */
public final class ParcelModel<T> extends p<T> {
    private p<Integer> mHttpRequestType = new p();
    private p<T> mModel = new p();
    private p<Throwable> mResponseError = new p();

    /**
     * Callers observe this holder, not the ParcelModel itself.
     */
    public final p<Integer> getMHttpRequestType() {
        return this.mHttpRequestType;
    }

    public final p<T> getMModel() {
        return this.mModel;
    }

    public final p<Throwable> getMResponseError() {
        return this.mResponseError;
    }

    /**
     * The setters reject null, so the getters never return null.
     */
    public final void setMHttpRequestType(p<Integer> mHttpRequestType) {
        Intrinsics.checkParameterIsNotNull(mHttpRequestType, "<set-?>");
        this.mHttpRequestType = mHttpRequestType;
    }

    public final void setMModel(p<T> mModel) {
        Intrinsics.checkParameterIsNotNull(mModel, "<set-?>");
        this.mModel = mModel;
    }

    public final void setMResponseError(p<Throwable> mResponseError) {
        Intrinsics.checkParameterIsNotNull(mResponseError, "<set-?>");
        this.mResponseError = mResponseError;
    }
}
