/*
 * Lists luggage-conflict warnings for the logged-in user's airport, loaded 20 at a time from
 * IUserCenterApi.getBaggageConflict. After initView wires the views, onCreate issues a first load.
 * Pull-to-refresh, end-of-list scrolling and taps on the empty layout re-enter getHttpData as
 * types 2, 3 and 1. Results return on the main thread to display, which rebuilds or appends to the
 * inherited items list, updates mPage and refreshes mAdapter.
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
import com.zenverio.goms.kmg.common.adapter.BaggageConflictBinder;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IUserCenterApi;
import com.zenverio.goms.kmg.model.json.ModelWarningBaggageConflict;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarningDetailsLuggageConflictActivty extends WarningDetailsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters, because request callbacks touch mLayoutNoData and
        // mOnLoadMoreListener, and only initView assigns them.
        initView();
        getHttpData(1);
    }
	
	/**
     * 获取数据
     *
     * @param requestType 1 首次加载，2 下拉刷新，3 加载更多
     */
    private void getHttpData(final int requestType) {
        cancelOldRequesting(requestType);
        // booleanRequestNormal is true only for the first load, and it is given to LoadingObserver
        // as its second argument.
        if (requestType == 1) {
            booleanRequestNormal = true;
        } else {
            booleanRequestNormal = false;
        }
        /**
         * 公共参数
         */
        Map<String, Object> mapCommons = new HashMap<>();
        mapCommons.put("uid", UserDataStore.getInstance().getUid());

        /**
         * 私有参数
         */
        Map<String, Object> formBody = new HashMap<>();
        formBody.put("airport_iata", UserDataStore.getInstance().getLoginModel().getAirport_iata());
        // Page numbers are one-based. Load-more sends mPage + 1, so after a first load (mPage 1)
        // it sends 2, and every other type sends 1.
        formBody.put("page", requestType == 3 ? 1 + mPage : 1);
        formBody.put("limit", 20);

        Map<String, Object> data = HttpClient.buildParams(mapCommons, formBody);
        ServiceClient.getRetrofit()
                .create(IUserCenterApi.class)
                .getBaggageConflict(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver(this, booleanRequestNormal) {
                    public void onListLoaded(List<ModelWarningBaggageConflict> result) {

                        // This runs on every successful request, so it also stops the refresh
                        // header after a first load or a page load.
                        mPtrFrameLayout.refreshComplete();

                        display(requestType, result);

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Failure handling depends on the request type. A first load shows the
                        // error in the tappable no-data layout. A refresh toasts and closes the
                        // header. A page load turns paging back on, so the same page, with mPage
                        // unchanged, can be requested again.
                        if (requestType == 1) {
                            showViewAccordingToData(false);
                            ViewUtils.showError(mLayoutNoData, ErrorHandler.getErrorMessage(BaseApplication.getAppContext(), e));
                        } else if (requestType == 2) {
                            Toast.makeText(BaseApplication.getAppContext(), ErrorHandler.getErrorMessage(BaseApplication.getAppContext(), e), Toast.LENGTH_SHORT).show();
                            mPtrFrameLayout.refreshComplete();
                        } else {
                            mOnLoadMoreListener.setCanLoadMore(true);
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        onListLoaded((List<ModelWarningBaggageConflict>)response);
                    }
                });

    }

    /**
     * Applies one page of results according to request type, and treats an empty or null list as
     * the end of the data.
     */
    private void display(int requestType, List<ModelWarningBaggageConflict> result) {
        // With no rows, a page load disables further paging, a refresh toasts and keeps the old
        // rows, and a first load shows the no-data layout.
        if (result == null || result.size() == 0) {
            if (requestType == 3) {
                mOnLoadMoreListener.setCanLoadMore(false);
            } else if (requestType == 2) {
                Toast.makeText(BaseApplication.getAppContext(), GOMSApplication.appContext.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            } else {
                showViewAccordingToData(false);
                ViewUtils.showNoData(mLayoutNoData);
            }
            return;
        }

        showViewAccordingToData(true);

        // A first load or refresh replaces the rows and resets mPage to 1. A page load appends and
        // increments mPage, so the next load-more asks for the page after it.
        if (requestType == 1 || requestType == 2) {
            mPage = 1;
            items.clear();
            items.addAll(result);
        } else if (requestType == 3) {
            mOnLoadMoreListener.setCanLoadMore(true);
            items.addAll(result);
            mPage++;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mAdapter.register(ModelWarningBaggageConflict.class, new BaggageConflictBinder());
        recyclerView.setAdapter(mAdapter);
        mOnLoadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requested by the scroll listener when the list reaches its end.
                getHttpData(3);

            }
        };
        recyclerView.addOnScrollListener(mOnLoadMoreListener);

        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        // A tap on the no-data or error layout restarts with a first load.
        mLayoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHttpData(1);
            }
        });
        textTitle.setText(GOMSApplication.appContext.getString(R.string.luggage_conflict));

        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check uses recyclerView rather than the content view, so pulling only starts
                // when the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refetches page 1 and replaces the list if rows come back.
                getHttpData(2);
            }
        });
    }

}
