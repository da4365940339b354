/*
 * Displays position-conflict warnings for the logged-in user's airport, paged 20 per request via
 * IUserCenterApi.getPositionConflict. onCreate sets up the adapter, listeners and title in
 * initView and then loads page 1. Later loads come from a pull-down (type 2), reaching the list
 * end (type 3) or tapping the empty layout (type 1). Every response reaches display on the main
 * thread, which updates the shared items list and mPage, then notifies mAdapter.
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
import com.zenverio.goms.kmg.common.adapter.PositionConflictBinder;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IUserCenterApi;
import com.zenverio.goms.kmg.model.json.ModelWarningPositionConflict;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarningDetailsPositionConflictActivity extends WarningDetailsBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views and listeners must exist first, since both result paths read mLayoutNoData and
        // mOnLoadMoreListener.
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
        // This flag goes to LoadingObserver and is true for a first load only.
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
        // Only load-more moves past page 1, sending mPage + 1. For example, after two stored pages
        // (mPage 2) it sends 3, and mPage stays at 2 unless page 3 has rows.
        formBody.put("page", requestType == 3 ? 1 + mPage : 1);
        formBody.put("limit", 20);

        Map<String, Object> data = HttpClient.buildParams(mapCommons, formBody);
        ServiceClient.getRetrofit()
                .create(IUserCenterApi.class)
                .getPositionConflict(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver(this, booleanRequestNormal) {
                    public void onListLoaded(List<ModelWarningPositionConflict> result) {

                        // This is called on every successful type, so the pull-to-refresh header
                        // is always released before display runs.
                        mPtrFrameLayout.refreshComplete();

                        display(requestType, result);

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed first load replaces the list with a tappable error view. A
                        // failed refresh toasts and releases the header. A failed page load allows
                        // loading more again, so the unchanged mPage leads to a retry of the same
                        // page.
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
                        onListLoaded((List<ModelWarningPositionConflict>)response);
                    }
                });

    }

    /**
     * Merges one response into the list, and the request type decides whether rows are replaced or
     * appended.
     */
    private void display(int requestType, List<ModelWarningPositionConflict> result) {
        // An empty or null page ends paging for load-more, only toasts for refresh, and shows the
        // no-data layout for a first load. In every case the existing rows are kept.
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

        // A first load or refresh starts over with these rows and mPage at 1. A page load adds to
        // the end and advances mPage by one.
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
        mAdapter.register(ModelWarningPositionConflict.class, new PositionConflictBinder());
        recyclerView.setAdapter(mAdapter);
        mOnLoadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Triggered by the scroll listener once the end of the list is reached.
                getHttpData(3);

            }
        };
        recyclerView.addOnScrollListener(mOnLoadMoreListener);

        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        // Clicking the empty or error layout reloads from page 1.
        mLayoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHttpData(1);
            }
        });
        textTitle.setText(GOMSApplication.appContext.getString(R.string.position_conflict));

        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Whether pulling is allowed is judged on recyclerView, so a refresh starts only
                // with the list scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh fetches page 1 and replaces the rows when any arrive.
                getHttpData(2);
            }
        });
    }

}
