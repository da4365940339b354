/*
 * Singleton repository that loads a FlightDelayBillModel for one bid and reports it through a
 * ParcelModel. getModel puts the stored user id and the bid into the necessary parameters, lets
 * HttpClient.buildParams build the map, and calls IFlightApi.getFlightDelayBillDetail on the
 * shared Retrofit client. The result passes through RxHelper's schedulers to a GetModelObserver
 * that shows loading for the calling Activity. Callers get the instance through
 * Companion.getInstance.
 */
package com.zenverio.goms.kmg.model.data;

import android.app.Activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.RxHelper;
import com.zenverio.android.app.BaseApplication;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;

import java.util.HashMap;

public final class FlightDelayBillRepository {
    private static volatile FlightDelayBillRepository instance;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked locking on the volatile instance field: a second read inside
         * synchronized(this) keeps concurrent first callers from building two repositories.
         */
        public final FlightDelayBillRepository getInstance() {
            FlightDelayBillRepository flightDelayBillRepository = FlightDelayBillRepository.instance;
            if (flightDelayBillRepository == null) {
                synchronized (this) {
                    flightDelayBillRepository = FlightDelayBillRepository.instance;
                    if (flightDelayBillRepository == null) {
                        flightDelayBillRepository = new FlightDelayBillRepository(null);
                        FlightDelayBillRepository.instance = flightDelayBillRepository;
                    }
                }
            }
            return flightDelayBillRepository;
        }
    }

    public static final class GetModelObserver extends LoadingObserver<FlightDelayBillModel> {
        final Activity $activity;
        final ParcelModel $parcelModel;

        /**
         * Passes the activity and the loading flag up to LoadingObserver; getModel always passes
         * true.
         */
        GetModelObserver(ParcelModel parcelModel, Activity activity, boolean showLoading) {
            super(activity, showLoading);
            this.$parcelModel = parcelModel;
            this.$activity = activity;
        }

        /**
         * Resets the request type to 0, publishes the error, and sets the model to null so an
         * earlier bill is not shown beside the failure. The message from ErrorHandler is shown as
         * a throttled toast.
         */
        @Override
        public void onFailure(Throwable th) {
            Intrinsics.checkParameterIsNotNull(th, "e");
            ParcelModel mParcelModel = this.$parcelModel;
            mParcelModel.getMHttpRequestType().setValue(Integer.valueOf(0));
            mParcelModel.getMResponseError().setValue(th);
            mParcelModel.getMModel().setValue(null);
            ToastUtils.showToastThrottled(ErrorHandler.getErrorMessage(BaseApplication.getAppContext(), th));
        }

        /**
         * Resets the request type to 0 before publishing the received bill to mModel.
         */
        @Override
        public void onSuccess(FlightDelayBillModel flightDelayBillModel) {
            ParcelModel mParcelModel = this.$parcelModel;
            mParcelModel.getMHttpRequestType().setValue(Integer.valueOf(0));
            mParcelModel.getMModel().setValue(flightDelayBillModel);
        }
    }

    private FlightDelayBillRepository() {
    }

    /**
     * Ignores the marker and delegates to the private constructor; getInstance passes null.
     */
    public FlightDelayBillRepository(DefaultConstructorMarker marker) {
        this();
    }

    public final void getModel(Activity activity, int bid, ParcelModel<FlightDelayBillModel> parcelModel) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(parcelModel, "parcelModel");
        HashMap necessaryParams = new HashMap();
        UserDataStore instance = UserDataStore.getInstance();
        // The Kotlin checks throw if the store or its uid is null, stopping the call before any
        // parameters are built.
        Intrinsics.checkExpressionValueIsNotNull(instance, "UserDataStore.getInstance()");
        String userId = instance.getUid();
        Intrinsics.checkExpressionValueIsNotNull(userId, "UserDataStore.getInstance().getUid()");
        necessaryParams.put("uid", userId);
        // bid is boxed with Integer.valueOf and sent next to uid in the necessary group. The
        // normal group is passed to buildParams as null because no other parameters exist.
        necessaryParams.put("bid", Integer.valueOf(bid));
        IFlightApi create = ServiceClient.getRetrofit().create(IFlightApi.class);
        Observable<FlightDelayBillModel> flightDelayBillDetail = create.getFlightDelayBillDetail(HttpClient.buildParams(necessaryParams, null));
        Intrinsics.checkExpressionValueIsNotNull(flightDelayBillDetail, "NetClient.getRetrofit().…s(necessaryParams, null))");
        RxHelper.applySchedulers(flightDelayBillDetail).subscribe(new GetModelObserver(parcelModel, activity, true));
    }
}
