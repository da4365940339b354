/*
 * Loads the current user's simplified duty book from the duty API and exposes it as LiveData.
 * fetchDutyBook builds a request keyed by the stored uid, runs the call on the IO scheduler and
 * delivers callbacks on the Android main thread. The observer drives the base view model's loading
 * events: a loading event is posted on subscribe, and a dismiss event on success or on error, so
 * each request pairs one spinner show with one hide. On success the list is posted to dutyBook; on
 * error the throwable is set on the inherited exception LiveData.
 */
package com.zenverio.goms.kmg.model.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.zenverio.android.app.BaseViewModel;
import com.zenverio.android.app.BaseViewModelObserver;
import com.zenverio.android.event.DismissLoadingEvent;
import com.zenverio.android.event.LoadingEvent;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.DutyBookSimple;
import com.zenverio.goms.kmg.model.api.IDutyApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DutyBookSimpleViewModel extends BaseViewModel {

    private MutableLiveData<List<DutyBookSimple>> dutyBook;

    public DutyBookSimpleViewModel(Application application) {
        super(application);
        dutyBook = new MutableLiveData<>();
    }

    public final MutableLiveData<List<DutyBookSimple>> getDutyBook() {
        return this.dutyBook;
    }

    public final void fetchDutyBook() {
        Map<String, Object> hashMap = new HashMap<>();
        UserDataStore instance = UserDataStore.getInstance();
        String uid = instance.getUid();
        hashMap.put("uid", uid);
        // Each call makes a new subscription, so calling again while a request is in flight starts
        // a second request, and both post to dutyBook when they succeed.
        ServiceClient.getRetrofit().create(IDutyApi.class).getDutySimpleInfo(HttpClient.getParamsV1(hashMap, null)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseViewModelObserver<List<DutyBookSimple>>(this, false, 2, null) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DutyBookSimpleViewModel.this.getDismissLoadingEvent().postValue(new DismissLoadingEvent());
                // setValue can be used here because observeOn delivers this callback on the main
                // thread, which is where LiveData.setValue must be called.
                DutyBookSimpleViewModel.this.getException().setValue(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                DutyBookSimpleViewModel.this.getLoading().postValue(new LoadingEvent("", null, 2, null));
            }

            @Override
            public void onSuccess(List<DutyBookSimple> list) {
                super.onSuccess(list);
                DutyBookSimpleViewModel.this.getDismissLoadingEvent().postValue(new DismissLoadingEvent());
                DutyBookSimpleViewModel.this.getDutyBook().postValue(list);
            }
        });
    }

    /**
     * Observers registered on the previous LiveData get no further posts, so they must re-attach
     * after a swap.
     */
    public final void setDutyBook(MutableLiveData<List<DutyBookSimple>> dutyBook) {
        this.dutyBook = dutyBook;
    }

}
