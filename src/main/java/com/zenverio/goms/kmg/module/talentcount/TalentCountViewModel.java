/*
 * Fetches a reminder-status count for the signed-in user and publishes it through a LiveData that
 * views can observe. loadCount puts the session uid in a map, signs it with RequestParams, and
 * calls the TalentTaskApi endpoint through a Retrofit service. RxHelper supplies the schedulers,
 * and a non-null result is posted to count.
 */
package com.zenverio.goms.kmg.module.talentcount;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zenverio.android.app.BaseViewModel;
import com.zenverio.android.app.BaseViewModelObserver;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.RxHelper;
import com.zenverio.goms.appfmk.base.RequestParams;
import com.zenverio.goms.appfmk.util.SessionCache;
import com.zenverio.goms.kmg.module.talent.data.api.TalentTaskApi;

import java.util.HashMap;
import java.util.Map;

public final class TalentCountViewModel extends BaseViewModel {

    private MutableLiveData<Integer> count = new MutableLiveData<>();

    public TalentCountViewModel(Application application) {
        super(application);
    }

    public final MutableLiveData<Integer> getCount() {
        return this.count;
    }

    public final void loadCount() {
        Map hashMap = (Map) (new HashMap());
        hashMap.put("uid", SessionCache.instance.getUid());
        // The observer's onSuccess passes the result to handleCount. handleCount first runs the
        // base observer's success handling, then updates count.
        RxHelper.applySchedulers(((TalentTaskApi) ServiceClient.getRetrofit().create(TalentTaskApi.class)).getReminderStatus(RequestParams.signParams((Map) hashMap, null, true, null))).subscribe(new BaseViewModelObserver((BaseViewModel) this, true) {
            public void handleCount(Integer newcount) {
                super.onSuccess(newcount);
                // A null result leaves the previous count in place.
                if (newcount != null) {
                    int count = newcount.intValue();
                    // postValue hands the value to observers on the main thread, whichever thread
                    // this callback runs on.
                    TalentCountViewModel.this.getCount().postValue(count);
                }
            }

            @Override
            public void onSuccess(Object result) {
                // The response body is cast to Integer, so a result of any other type throws a
                // ClassCastException here.
                handleCount((Integer) result);
            }
        });
    }
}
