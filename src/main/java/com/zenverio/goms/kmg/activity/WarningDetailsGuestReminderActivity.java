/*
 * Shows a paged list of guest-reminder warnings for the logged-in user's airport, fetched 20 rows
 * at a time through IUserCenterApi.getGuestReminder. onCreate wires the views in initView and then
 * starts a first load. Pull-to-refresh, scrolling to the end of the list and tapping the
 * empty-state layout call getHttpData again with request type 2, 3 or 1. Each response is observed
 * on the main thread and handed to display, which replaces or extends the inherited items list and
 * the mPage counter before notifying mAdapter.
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
import com.zenverio.goms.kmg.common.adapter.GuestReminderBinder;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IUserCenterApi;
import com.zenverio.goms.kmg.model.json.ModelWarningGuestReminder;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarningDetailsGuestReminderActivity extends WarningDetailsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before the first request, because the failure and display paths use
        // mLayoutNoData and mOnLoadMoreListener, which are only assigned there.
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
        // Only a first load sets booleanRequestNormal to true, and that value is passed to the
        // LoadingObserver below, so refreshes and page loads build their observer with false.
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
        // A load-more asks for the page after mPage, while every other type restarts at page 1.
        // For example, with mPage at 2, type 3 sends page 3, and mPage only becomes 3 once that
        // page comes back non-empty.
        formBody.put("page", requestType == 3 ? 1 + mPage : 1);
        formBody.put("limit", 20);

        Map<String, Object> data = HttpClient.buildParams(mapCommons, formBody);
        ServiceClient.getRetrofit()
                .create(IUserCenterApi.class)
                .getGuestReminder(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver(this, booleanRequestNormal) {
                    public void onListLoaded(List<ModelWarningGuestReminder> result) {
                        // Runs on every successful request type, so it also ends any
                        // pull-to-refresh animation before the rows are shown.
                        mPtrFrameLayout.refreshComplete();
                        display(requestType, result);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed first load shows the error in mLayoutNoData, whose click
                        // handler retries. A failed refresh only toasts and closes the header. A
                        // failed page load re-enables paging so that scrolling retries the same
                        // page, since mPage was not advanced.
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
                        onListLoaded((List<ModelWarningGuestReminder>) response);
                    }
                });

    }

    /**
     * 对应接口获取的数据的显示
     *
     * @param requestType 1 首次加载，2 下拉刷新，3 加载更多
     * @param result 返回的数据
     */
    private void display(int requestType, List<ModelWarningGuestReminder> result) {
        // A null or empty result is not treated as an error. On load-more it stops further paging,
        // on refresh it only toasts and keeps the current rows, and on a first load it shows the
        // no-data layout.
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

        // A first load or refresh discards the earlier rows and resets mPage to 1. A page load
        // appends its rows and advances mPage.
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

        //类型数据的注册
        mAdapter.register(ModelWarningGuestReminder.class, new GuestReminderBinder());

        //适配器
        recyclerView.setAdapter(mAdapter);

        //监听
        mOnLoadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Fired by the scroll listener added below, and asks for the next page.
                getHttpData(3);
            }
        };

        recyclerView.addOnScrollListener(mOnLoadMoreListener);

        //没有数据的布局：点击加载数据
        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        // Tapping the empty or error layout retries as a first load from page 1.
        mLayoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHttpData(1);
            }
        });

        //标题
        textTitle.setText(GOMSApplication.appContext.getString(R.string.remind_guest));

        //刷新  /  下拉刷新
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the RecyclerView itself is scrolled to its top, not
                // when the content view passed in is.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh re-requests page 1 and, on success, replaces the whole list.
                getHttpData(2);
            }
        });
    }

}
