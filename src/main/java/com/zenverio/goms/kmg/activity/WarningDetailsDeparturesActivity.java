/*
 * Shows departure warnings for the logged-in user's airport as a list of 20-row pages, with
 * pull-to-refresh and loading more on scroll. onCreate runs initView to set up the adapter,
 * listeners and title, then asks for page 1. getHttpData builds each request and subscribes with
 * an observer that hands the reply to display on the main thread. display then replaces or extends
 * the inherited items list and updates mPage. Shared state is only what the base class holds, so
 * the order of calls matters: the views must exist before any reply comes back.
 */
package com.zenverio.goms.kmg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.refresh.LoadMoreListener;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.DeparturesViewBinder;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IUserCenterApi;
import com.zenverio.goms.kmg.model.json.ModelWarningDepartures;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarningDetailsDeparturesActivity extends WarningDetailsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and listeners are created before the first request, since the reply handlers use
        // them.
        initView();
        getHttpData(1);
    }

    // type: 1 首次加载，2 下拉刷新，3 加载更多
    private void display(int type, List<ModelWarningDepartures> data) {
        // An empty or null reply falls through to the no-rows branch below.
        if (data != null && data.size() != 0) {
            showViewAccordingToData(true);
            switch (type) {
                case 1:
                    mPage = 1;
                    items.clear();
                    items.addAll(data);
                    break;
                // Only a load more with rows appends and advances mPage. For example, with mPage 3
                // a non-empty page 4 makes mPage 4.
                case 3:
                    mOnLoadMoreListener.setEnabled(true);
                    items.addAll(data);
                    mPage++;
                    break;
                case 2:
                    mPage = 1;
                    items.clear();
                    items.addAll(data);
                    break;
            }
            // A whole-list notify is enough for both replace and append.
            mAdapter.notifyDataSetChanged();
        } else {
            // No rows on load more means the last page was reached, so scroll loading is switched
            // off. No rows on refresh only shows a toast and keeps the list. No rows on first load
            // shows the no-data layout.
            if (type == 3) {
                mOnLoadMoreListener.setEnabled(false);
            } else if (type == 2) {
                Toast.makeText(BaseApplication.getAppContext(),
                        GOMSApplication.appContext.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            } else {
                showViewAccordingToData(false);
                ViewUtils.showNoData(mLayoutNoData);
            }
        }
    }

    // type: 1 首次加载，2 下拉刷新，3 加载更多
    private void getHttpData(final int type) {
        cancelOldRequesting(type);
        // True only for a first load. It is handed to LoadingObserver below.
        booleanRequestNormal = (type == 1);

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("uid", UserDataStore.getInstance().getUid());
        Map<String, Object> queryParam = new HashMap<String, Object>();
        queryParam.put("airport_iata", UserDataStore.getInstance().getLoginModel().getAirport_iata());
        // Page 1 unless loading more, which asks for the page after the last one shown.
        queryParam.put("page", type == 3 ? mPage + 1 : 1);
        queryParam.put("limit", 20);
        Map<String, Object> params = HttpClient.buildParams(paramsMap, queryParam);
        IUserCenterApi service = ServiceClient.getRetrofit().create(IUserCenterApi.class);
        service.getDeparturesWarning(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<List<ModelWarningDepartures>>(this, booleanRequestNormal) {
                    public void handleData(List<ModelWarningDepartures> data) {
                        // Every successful reply stops the refresh header before the rows are
                        // merged.
                        mPtrFrameLayout.refreshComplete();
                        display(type, data);
                    }

                    @Override
                    public void onSuccess(List<ModelWarningDepartures> modelWarningDepartures) {
                        handleData(modelWarningDepartures);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failure never touches items or mPage. On a first load the error
                        // message goes into the no-data layout, and tapping it retries.
                        if (type == 1) {
                            showViewAccordingToData(false);
                            ViewUtils.showNoData(mLayoutNoData, ErrorHandler.getErrorMessage(BaseApplication.getAppContext(), e));
                        } else if (type == 2) {
                            Toast.makeText(BaseApplication.getAppContext(),
                                    ErrorHandler.getErrorMessage(BaseApplication.getAppContext(), e), Toast.LENGTH_SHORT).show();
                            mPtrFrameLayout.refreshComplete();
                        } else {
                            // A failed load more turns scroll loading back on so the same page can
                            // be asked for again.
                            mOnLoadMoreListener.setEnabled(true);
                        }
                    }
                });
    }

    private void initView() {
        // Maps this model class to its binder before the adapter is attached.
        mAdapter.register(ModelWarningDepartures.class, new DeparturesViewBinder());
        recyclerView.setAdapter(mAdapter);

        mOnLoadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                getHttpData(3);
            }
        };
        recyclerView.addOnScrollListener(mOnLoadMoreListener);

        // The no-data layout doubles as a retry button for the first load.
        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        mLayoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpData(1);
            }
        });
        textTitle.setText(GOMSApplication.appContext.getString(R.string.departure_warning));


        // The header's last-refresh time is stored under this screen's TAG.
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
        });
    }
}
