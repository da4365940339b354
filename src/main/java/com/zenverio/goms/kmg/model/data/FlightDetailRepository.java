/*
 * Singleton repository that loads ModelFlightDetails for one fid and reports through a
 * ParcelModel. getHttpData sends uid and fid as necessary parameters via HttpClient.buildParams to
 * IFlightApi.getFlightDetail. It sets its schedulers inline instead of through RxHelper and
 * delivers results to a GetHttpDataObserver.
 */
package com.zenverio.goms.kmg.model.data;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.app.BaseApplication;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.ModelFlightDetails;

import java.util.HashMap;

public final class FlightDetailRepository {

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked locking: the volatile INSTANCE is read without a lock, then again under
         * synchronized(this) before creating, so only one repository is ever stored.
         */
        public final FlightDetailRepository getInstance() {
            FlightDetailRepository flightDetailRepository = FlightDetailRepository.INSTANCE;
            if (flightDetailRepository == null) {
                synchronized (this) {
                    flightDetailRepository = FlightDetailRepository.INSTANCE;
                    if (flightDetailRepository == null) {
                        flightDetailRepository = new FlightDetailRepository();
                        FlightDetailRepository.INSTANCE = flightDetailRepository;
                    }
                }
            }
            return flightDetailRepository;
        }
    }

    public static final class GetHttpDataObserver extends LoadingObserver<ModelFlightDetails> {
        final ParcelModel $parcelModel;

        GetHttpDataObserver(ParcelModel parcelModel) {
            this.$parcelModel = parcelModel;
        }

        /**
         * Resets the request type to 0 and publishes the error but leaves mModel alone, unlike the
         * other repositories here. A previously loaded value therefore stays visible next to the
         * error. The message is shown as a throttled toast.
         */
        @Override
        public void onFailure(Throwable th) {
            Intrinsics.checkParameterIsNotNull(th, "e");
            ParcelModel mParcelModel = this.$parcelModel;
            mParcelModel.getMHttpRequestType().setValue(Integer.valueOf(0));
            mParcelModel.getMResponseError().setValue(th);
            ToastUtils.showToastThrottled(ErrorHandler.getErrorMessage(BaseApplication.getAppContext(), th));
        }

        @Override
        public void onSuccess(ModelFlightDetails t) {
            ParcelModel mParcelModel = this.$parcelModel;
            mParcelModel.getMHttpRequestType().setValue(Integer.valueOf(0));
            mParcelModel.getMModel().setValue(getT());
        }
    }

    private static volatile FlightDetailRepository INSTANCE;

    public static final Companion Companion = new Companion(null);

    public final void getHttpData(ParcelModel<ModelFlightDetails> parcelModel, String fid) {
        Intrinsics.checkParameterIsNotNull(parcelModel, "parcelModel");
        Intrinsics.checkParameterIsNotNull(fid, "fid");
        HashMap necessaryParams = new HashMap();
        UserDataStore instance = UserDataStore.getInstance();
        // The Kotlin checks throw when the store or its uid is null, so no request goes out
        // without a user id.
        Intrinsics.checkExpressionValueIsNotNull(instance, "UserDataStore.getInstance()");
        String userId = instance.getUid();
        Intrinsics.checkExpressionValueIsNotNull(userId, "UserDataStore.getInstance().getUid()");
        necessaryParams.put("uid", userId);
        necessaryParams.put("fid", fid);
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread) is
        // needed because the observer calls MutableLiveData.setValue, which must run on the main
        // thread.
        ServiceClient.getRetrofit().create(IFlightApi.class).getFlightDetail(HttpClient.buildParams(necessaryParams, null)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GetHttpDataObserver(parcelModel));
    }
}
