/*
 * Shows a paged list of boarding-conflict warnings for the logged-in user's airport. onCreate runs
 * the base setup, then this class's initView registers the item binder, the load-more and
 * empty-view listeners and the pull-to-refresh handler, then fetches page 1 as type 1. getHttpData
 * resets the refresh state, posts the uid, airport, page and a limit of 20, and passes a
 * successful list to display. display replaces the items for types 1 and 2, appends them for type
 * 3 and tracks mPage. On failure, type 1 shows the error in the empty layout, type 2 shows a
 * toast, and type 3 re-enables load-more.
 */
package com.zenverio.goms.kmg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.refresh.LoadMoreListener;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.BoardingConflictItemBinder;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IUserCenterApi;
import com.zenverio.goms.kmg.model.json.ModelWarningBoardingConflict;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登机冲突预警信息详情
 */
public class WarningDetailsBoardingConflictActivity
        extends WarningDetailsBaseActivity {

    /**
     * 初始化列表
     */
    private void initView() {
        //注册列表条目的绑定器
        mAdapter.register(ModelWarningBoardingConflict.class,
                new BoardingConflictItemBinder());
        //设置mAdapter
        recyclerView.setAdapter(mAdapter);

        //加载更多时开启网络请求
        mOnLoadMoreListener = new LoadMoreListener() {
            // Scrolling near the end triggers a type-3 request for the next page.
            @Override
            public void onLoadMore() {
                getHttpData(3);
            }
        };
        recyclerView.addOnScrollListener(mOnLoadMoreListener);

        // mLayoutNoData is assigned here, before the first request, because both display and
        // onFailure show it; tapping it retries as an initial load.
        mLayoutNoData = findViewById(R.id.layout_no_data);
        mLayoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHttpData(1);
            }
        });

        textTitle.setText(GOMSApplication.appContext
                .getString(R.string.boarding_conflict));

        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                    View header) {
                // A pull-down starts a refresh only when the RecyclerView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
        });
    }

    /**
     * 发送网络请求
     * 获取登机冲突预警信息
     */
    private void getHttpData(final int loadType) {

        // This runs first so the refresh and load-more state is reset before the new request is
        // sent.
        cancelOldRequesting(loadType);

        if (loadType == 1) {
            booleanRequestNormal = true;
        } else {
            booleanRequestNormal = false;
        }

        Map<String, Object> header = new HashMap<>();
        header.put("uid", UserDataStore.getInstance().getUid());

        Map<String, Object> body = new HashMap<>();
        // A login model must be present; the airport code is read from it without a null check.
        body.put("airport_iata", UserDataStore.getInstance().getLoginModel().getAirport_iata());
        // A load-more asks for the page after the last one loaded, and the other types ask for
        // page 1. For example, with mPage at 2, the request asks for page 3, and mPage becomes 3
        // only if that page is non-empty.
        body.put("page", loadType == 3 ?
                mPage + 1 : 1);
        body.put("limit",20);
        Map<String, Object> params = HttpClient.buildParams(header, body);

        ServiceClient.getRetrofit().create(IUserCenterApi.class)
                .getBoardingConflict(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver(this, booleanRequestNormal) {

                    // The refresh header is completed for every load type before the list is
                    // applied.
                    public void onListLoaded(List<ModelWarningBoardingConflict> boardingConflictList) {
                        mPtrFrameLayout.refreshComplete();
                        display(loadType, boardingConflictList);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // An initial load that fails replaces the list with the no-data layout
                        // showing the error message. A failed refresh keeps the current list and
                        // shows a toast instead.
                        if (loadType == 1) {
                            showViewAccordingToData(false);
                            ViewUtils.showEmptyMessage(mLayoutNoData,
                                    ErrorHandler.getErrorMessage(BaseApplication.getAppContext(),
                                            e));
                        } else {
                            if (loadType == 2) {
                                Toast.makeText(BaseApplication.getAppContext(),
                                        ErrorHandler.getErrorMessage(BaseApplication.getAppContext(),
                                                e), Toast.LENGTH_SHORT).show();
                                mPtrFrameLayout.refreshComplete();
                            } else {
                                // A failed load-more only re-enables loading, so scrolling can
                                // retry the same page.
                                mOnLoadMoreListener.setLoadMoreEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The response body is cast to the warning list type without a check.
                        onListLoaded((List<ModelWarningBoardingConflict>) o);
                    }
                });
    }

    /**
     * 更新登机冲突预警信息
     */
    private void display(int loadType,
            List<ModelWarningBoardingConflict> boardingConflictList) {

        // An empty or null page means different things per type: for type 3 it marks the end and
        // disables load-more; for type 2 it keeps the old list and shows a toast; for type 1 it
        // shows the empty view.
        if (boardingConflictList == null || boardingConflictList.size() == 0) {
            if (loadType == 3) {
                mOnLoadMoreListener.setLoadMoreEnabled(false);
            } else {
                if (loadType == 2) {
                    Toast.makeText(BaseApplication.getAppContext(),
                            GOMSApplication.appContext
                                    .getString(R.string.no_data),
                            Toast.LENGTH_SHORT).show();
                } else {
                    showViewAccordingToData(false);
                    ViewUtils.showEmptyView(mLayoutNoData);
                }
            }
            return;
        }

        showViewAccordingToData(true);

        // Types 1 and 2 reset to page 1 and replace the whole list; type 3 appends and advances
        // mPage.
        switch (loadType) {
            case 1:
            case 2:
                mPage = 1;
                //刷新
                items.clear();

                //添加登机冲突预警信息
                items.addAll(boardingConflictList);

                break;
            case 3:
                mOnLoadMoreListener.setLoadMoreEnabled(true);

                //添加登机冲突预警信息
                items.addAll(boardingConflictList);

                mPage++;

                break;
        }

        // The whole adapter is refreshed, because items may have been cleared as well as appended.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base onCreate sets the layout and creates the views, adapter and items, so this
        // class's initView must run after it.
        initView();
        getHttpData(1);
    }
}
