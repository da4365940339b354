/*
 * Lists flight-type conflict warnings for the logged-in user's airport, 20 rows per page, with
 * pull-to-refresh and loading more on scroll. onCreate sets up the views, then loads page 1.
 * getHttpData sends each request and gives the reply to display on the main thread. display either
 * resets items and mPage or appends to them, depending on the trigger code. The no-data layout,
 * the scroll listener and the refresh header all call back into getHttpData with their own code.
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
import com.zenverio.goms.kmg.common.adapter.FlightTypeConflictViewBinder;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IUserCenterApi;
import com.zenverio.goms.kmg.model.json.ModelWarningFlightTypeConflict;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarningDetailsFlightTypeConflictActivity extends WarningDetailsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run first because it assigns the listener and layout that the reply
        // handlers use.
        initView();
        getHttpData(1);
    }

    // type: 1 首次加载，2 下拉刷新，3 加载更多
    private void display(int type, List<ModelWarningFlightTypeConflict> data) {
        // A null reply is treated like an empty page.
        if (data != null && data.size() != 0) {
            showViewAccordingToData(true);

            switch (type) {
                case 1:
                    mPage = 1;
                    items.clear();
                    items.addAll(data);
                    break;
                // Load more appends the new rows and only then increments mPage. For example,
                // mPage 1 becomes 2 after page 2 arrives with rows.
                case 3:
                    mOnLoadMoreListener.setEnabled(true);
                    items.addAll(data);
                    mPage++;
                    break;
                // A refresh replaces the list and resets mPage to 1, dropping any pages loaded
                // before.
                case 2:
                    mPage = 1;
                    items.clear();
                    items.addAll(data);
                    break;
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty load-more page disables scroll loading. An empty refresh shows a toast and
            // keeps the rows. An empty first load shows the no-data layout.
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

        // LoadingObserver gets true only for a first load.
        booleanRequestNormal = (type == 1);

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("uid", UserDataStore.getInstance().getUid());
        Map<String, Object> queryParam = new HashMap<String, Object>();
        queryParam.put("airport_iata", UserDataStore.getInstance().getLoginModel().getAirport_iata());
        // Load more requests mPage + 1. A first load or refresh always requests page 1.
        queryParam.put("page", type == 3 ? mPage + 1 : 1);
        queryParam.put("limit", 20);
        Map<String, Object> params = HttpClient.buildParams(paramsMap, queryParam);
        IUserCenterApi service = ServiceClient.getRetrofit().create(IUserCenterApi.class);
        service.getFlightTypeConflict(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<List<ModelWarningFlightTypeConflict>>(this, booleanRequestNormal) {
                    public void handleData(List<ModelWarningFlightTypeConflict> data) {
                        // Stops the refresh header on every successful reply.
                        mPtrFrameLayout.refreshComplete();
                        display(type, data);
                    }

                    @Override
                    public void onSuccess(List<ModelWarningFlightTypeConflict> modelWarningFlightTypeConflicts) {
                        handleData(modelWarningFlightTypeConflicts);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failure leaves items and mPage as they were. A failed first load shows
                        // the error in the no-data layout, which the user can tap to retry.
                        if (type == 1) {
                            showViewAccordingToData(false);
                            ViewUtils.showNoData(mLayoutNoData, ErrorHandler.getErrorMessage(BaseApplication.getAppContext(), e));
                        } else if (type == 2) {
                            Toast.makeText(BaseApplication.getAppContext(),
                                    ErrorHandler.getErrorMessage(BaseApplication.getAppContext(), e), Toast.LENGTH_SHORT).show();
                            mPtrFrameLayout.refreshComplete();
                        } else {
                            // Re-enabling scroll loading after a failure lets the same page be
                            // asked for again.
                            mOnLoadMoreListener.setEnabled(true);
                        }
                    }
                });
    }

    private void initView() {
        // Rows of this class are drawn with this binder from the inherited items list.
        mAdapter.register(ModelWarningFlightTypeConflict.class, new FlightTypeConflictViewBinder());
        recyclerView.setAdapter(mAdapter);

        mOnLoadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                getHttpData(3);
            }
        };
        recyclerView.addOnScrollListener(mOnLoadMoreListener);

        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        // Tapping the no-data layout retries the first load.
        mLayoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpData(1);
            }
        });
        textTitle.setText(GOMSApplication.appContext.getString(R.string.type_conflict));

        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
        });
    }
}
