/*
 * Shows the boarding-mismatch warnings for the logged-in user's airport as a paged list, with
 * pull-to-refresh and loading more on scroll. onCreate sets up the views in initView and then
 * fetches page 1. Every fetch goes through getHttpData, whose observer passes the reply to display
 * on the main thread. One int code (first load, refresh, load more) picks both the page to request
 * and how display merges rows into the inherited items list and mPage counter. mPage moves only
 * after rows arrive, so it always names the last page shown.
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
import com.zenverio.goms.kmg.common.adapter.BoardingMismatchViewBinder;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IUserCenterApi;
import com.zenverio.goms.kmg.model.json.ModelWarningBoardingMismatch;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarningDetailsBoardingMismatchActivity extends WarningDetailsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the first fetch because it creates mOnLoadMoreListener and
        // mLayoutNoData, which display and the failure handler use.
        initView();
        getHttpData(1);
    }

    // type: 1 首次加载，2 下拉刷新，3 加载更多
    private void display(int type, List<ModelWarningBoardingMismatch> data) {
        // A null reply and an empty list are both treated as no rows.
        if (data != null && data.size() != 0) {
            showViewAccordingToData(true);

            switch (type) {
                case 1:
                    mPage = 1;
                    items.clear();
                    items.addAll(data);
                    break;
                // Load more appends instead of replacing, and only now advances mPage. For
                // example, with mPage 1, page 2 arrives with rows and mPage becomes 2, so the next
                // scroll asks for page 3.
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
            // A full-list notify covers both the replace and the append cases.
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty load-more page is taken as the end of the list and stops further scroll
            // loads. An empty refresh keeps the current rows and only shows a toast. An empty
            // first load swaps in the no-data layout.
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

        // Only a first load, including the retry from the no-data layout, passes true to
        // LoadingObserver. Refresh and load more pass false.
        booleanRequestNormal = (type == 1);

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("uid", UserDataStore.getInstance().getUid());
        Map<String, Object> queryParam = new HashMap<String, Object>();
        queryParam.put("airport_iata", UserDataStore.getInstance().getLoginModel().getAirport_iata());
        // Load more asks for the page after the last one shown, while a first load or refresh
        // always restarts at page 1.
        queryParam.put("page", type == 3 ? mPage + 1 : 1);
        queryParam.put("limit", 20);
        Map<String, Object> params = HttpClient.buildParams(paramsMap, queryParam);
        IUserCenterApi service = ServiceClient.getRetrofit().create(IUserCenterApi.class);
        service.getBoardingMismatch(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<List<ModelWarningBoardingMismatch>>(this, booleanRequestNormal) {
                    public void handleData(List<ModelWarningBoardingMismatch> data) {
                        // Stops the pull-to-refresh header on every successful reply, whatever the
                        // type, before the rows are merged.
                        mPtrFrameLayout.refreshComplete();
                        display(type, data);
                    }

                    @Override
                    public void onSuccess(List<ModelWarningBoardingMismatch> modelWarningBoardingMismatches) {
                        handleData(modelWarningBoardingMismatches);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failure leaves mPage and items unchanged. A first-load failure puts
                        // the error text into the no-data layout, which the user can tap to retry.
                        if (type == 1) {
                            showViewAccordingToData(false);
                            ViewUtils.showNoData(mLayoutNoData, ErrorHandler.getErrorMessage(BaseApplication.getAppContext(), e));
                        } else if (type == 2) {
                            Toast.makeText(BaseApplication.getAppContext(),
                                    ErrorHandler.getErrorMessage(BaseApplication.getAppContext(), e), Toast.LENGTH_SHORT).show();
                            mPtrFrameLayout.refreshComplete();
                        } else {
                            // Re-enables load more after a failed page, so the next scroll retries
                            // the same page number.
                            mOnLoadMoreListener.setEnabled(true);
                        }
                    }
                });
    }

    private void initView() {
        // Rows of this model class are drawn by this binder. The adapter reads the inherited items
        // list.
        mAdapter.register(ModelWarningBoardingMismatch.class, new BoardingMismatchViewBinder());
        recyclerView.setAdapter(mAdapter);

        mOnLoadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                getHttpData(3);
            }
        };
        recyclerView.addOnScrollListener(mOnLoadMoreListener);

        // Tapping the no-data layout runs the first load again.
        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        mLayoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpData(1);
            }
        });
        textTitle.setText(GOMSApplication.appContext.getString(R.string.boarding_mismatch));

        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll any further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
        });
    }
}
