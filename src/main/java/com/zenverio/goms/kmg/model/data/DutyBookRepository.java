/*
 * Singleton repository that loads the duty book for one date and reports the result through a
 * ParcelModel. getModel puts the stored user id in the necessary parameters and the date in the
 * normal ones. It lets HttpClient.getParamsV1 build the query map, calls IDutyApi.getDutyInfo on
 * the shared Retrofit client, and subscribes a GetModelObserver after RxHelper applies its
 * schedulers. On success the observer resets the request type to 0 and publishes the model.
 * Callers get the instance through Companion.getInstance.
 */
package com.zenverio.goms.kmg.model.data;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.RxHelper;
import com.zenverio.android.app.BaseApplication;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IDutyApi;
import com.zenverio.goms.kmg.model.json.DutyBookModel;

import java.util.HashMap;
import java.util.Map;

public final class DutyBookRepository {

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked locking on the volatile INSTANCE: an unlocked read first, then a second
         * read inside synchronized(this) before creating, so concurrent first calls still share
         * one repository.
         */
        public final DutyBookRepository getInstance() {
            DutyBookRepository dutyBookRepository = DutyBookRepository.INSTANCE;
            if (dutyBookRepository == null) {
                synchronized (this) {
                    dutyBookRepository = DutyBookRepository.INSTANCE;
                    if (dutyBookRepository == null) {
                        dutyBookRepository = new DutyBookRepository();
                        DutyBookRepository.INSTANCE = dutyBookRepository;
                    }
                }
            }
            return dutyBookRepository;
        }
    }

    public static final class GetModelObserver extends LoadingObserver<DutyBookModel> {
        final ParcelModel $parcelModel;

        GetModelObserver(ParcelModel parcelModel) {
            this.$parcelModel = parcelModel;
        }

        /**
         * Resets the request type to 0 and publishes the error. It then clears the model so
         * observers of mModel drop data from an earlier success. The toast text comes from
         * ErrorHandler and is throttled.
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

        @Override
        public void onSuccess(DutyBookModel t) {
            ParcelModel mParcelModel = this.$parcelModel;
            mParcelModel.getMHttpRequestType().setValue(Integer.valueOf(0));
            mParcelModel.getMModel().setValue(t);
        }
    }

    private static volatile DutyBookRepository INSTANCE;

    public static final Companion Companion = new Companion(null);

    public final void getModel(ParcelModel<DutyBookModel> parcelModel, String date) {
        Intrinsics.checkParameterIsNotNull(parcelModel, "parcelModel");
        Intrinsics.checkParameterIsNotNull(date, "date");
        HashMap necessaryParams = new HashMap();
        UserDataStore instance = UserDataStore.getInstance();
        // These Kotlin checks throw when the store or its uid is null, so a missing user stops the
        // call before any request is built.
        Intrinsics.checkExpressionValueIsNotNull(instance, "UserDataStore.getInstance()");
        String userId = instance.getUid();
        Intrinsics.checkExpressionValueIsNotNull(userId, "UserDataStore.getInstance().getUid()");
        necessaryParams.put("uid", userId);
        HashMap normalParams = new HashMap();
        normalParams.put("date", date);
        IDutyApi create = ServiceClient.getRetrofit().create(IDutyApi.class);
        Map<String, Object> params = HttpClient.getParamsV1(necessaryParams, normalParams);
        Intrinsics.checkExpressionValueIsNotNull(params, "RxUtil.getParamsV1(necessaryParams, normalParams)");
        RxHelper.applySchedulers(create.getDutyInfo(params)).subscribe(new GetModelObserver(parcelModel));
    }
}
