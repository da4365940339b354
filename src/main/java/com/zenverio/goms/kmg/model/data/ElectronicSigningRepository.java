/*
 * Singleton repository that loads an ElectronicProcessModel for one fid and reports it through a
 * ParcelModel. getModel sends the stored user id as a necessary parameter and fid as a normal one,
 * built by HttpClient.buildParams, to IFlightApi.getElectronicProcess on the shared Retrofit
 * client. The result passes through RxHelper's schedulers to a GetModelObserver tied to the
 * calling Activity. Callers get the instance through Companion.getInstance.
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
import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;

import java.util.HashMap;

public final class ElectronicSigningRepository {
    private static volatile ElectronicSigningRepository instance;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked locking: the volatile field is read once without a lock and again inside
         * synchronized(this), so two threads racing on the first call still create a single
         * repository.
         */
        public final ElectronicSigningRepository getInstance() {
            ElectronicSigningRepository electronicSigningRepository = ElectronicSigningRepository.instance;
            if (electronicSigningRepository == null) {
                synchronized (this) {
                    electronicSigningRepository = ElectronicSigningRepository.instance;
                    if (electronicSigningRepository == null) {
                        electronicSigningRepository = new ElectronicSigningRepository(null);
                        ElectronicSigningRepository.instance = electronicSigningRepository;
                    }
                }
            }
            return electronicSigningRepository;
        }
    }

    public static final class GetModelObserver extends LoadingObserver<ElectronicProcessModel> {
        final Activity $activity;
        final ParcelModel $parcelModel;

        /**
         * Hands the activity and the loading flag to LoadingObserver; getModel always passes true,
         * so every request asks for the loading display.
         */
        GetModelObserver(ParcelModel parcelModel, Activity activity, boolean showLoading) {
            super(activity, showLoading);
            this.$parcelModel = parcelModel;
            this.$activity = activity;
        }

        /**
         * Order on failure: request type back to 0, then the error, then a null model so no stale
         * process from an earlier success stays on screen, then a throttled toast with
         * ErrorHandler's message.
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
         * Resets the request type to 0 first, then publishes the received model to mModel.
         */
        @Override
        public void onSuccess(ElectronicProcessModel electronicProcessModel) {
            ParcelModel mParcelModel = this.$parcelModel;
            mParcelModel.getMHttpRequestType().setValue(Integer.valueOf(0));
            mParcelModel.getMModel().setValue(electronicProcessModel);
        }
    }

    private ElectronicSigningRepository() {
    }

    /**
     * Ignores its argument and delegates to the private constructor; getInstance calls it with
     * null.
     */
    public ElectronicSigningRepository(DefaultConstructorMarker marker) {
        this();
    }

    public final void getModel(Activity activity, String fid, ParcelModel<ElectronicProcessModel> parcelModel) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(fid, "fid");
        Intrinsics.checkParameterIsNotNull(parcelModel, "parcelModel");
        HashMap necessaryParams = new HashMap();
        UserDataStore instance = UserDataStore.getInstance();
        // The Kotlin checks throw if the store or its uid is null, so the request is never sent
        // without a user id.
        Intrinsics.checkExpressionValueIsNotNull(instance, "UserDataStore.getInstance()");
        String userId = instance.getUid();
        Intrinsics.checkExpressionValueIsNotNull(userId, "UserDataStore.getInstance().getUid()");
        necessaryParams.put("uid", userId);
        HashMap normalParams = new HashMap();
        normalParams.put("fid", fid);
        IFlightApi create = ServiceClient.getRetrofit().create(IFlightApi.class);
        Observable<ElectronicProcessModel> electronicProcess = create.getElectronicProcess(HttpClient.buildParams(necessaryParams, normalParams));
        Intrinsics.checkExpressionValueIsNotNull(electronicProcess, "NetClient.getRetrofit().…aryParams, normalParams))");
        RxHelper.applySchedulers(electronicProcess).subscribe(new GetModelObserver(parcelModel, activity, true));
    }
}
