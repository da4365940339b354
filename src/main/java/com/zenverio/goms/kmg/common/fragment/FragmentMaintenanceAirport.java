/*
 * Shows the paged list of maintenance airport records for the logged-in user's airport, ten per
 * page, with a first load, pull-to-refresh and scroll-to-load-more. Each trigger calls getHttpData
 * with a type code (1, 2 or 3). getHttpData resets the competing indicator through
 * cancelOldRequesting and posts uid, airport code, page and limit. On the main thread, the reply
 * goes to display, which replaces or appends to the inherited items list and redraws the adapter.
 * Between calls, mPage holds the paging state and mRequestGeneration tracks which replies are
 * stale.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.refresh.LoadMoreListener;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.MaintenanceAirportAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IUserCenterApi;
import com.zenverio.goms.kmg.model.json.ModelMaintenanceAirport;
import com.zenverio.goms.pvg.R;
import com.zenverio.android.http.ServiceClient;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 维修维护机场修理
 *
 */
public class FragmentMaintenanceAirport extends FragmentMaintenancePlantBase {
    /**
     * Last page shown. A load more asks for mPage + 1, and a first load or refresh that returns
     * rows resets it to 1.
     */
    private int mPage = 1;

    /**
     * Counts initial loads and refreshes, so a load more reply from before the latest one is dropped.
     */
    private int mRequestGeneration = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run first, because the base class creates mAdapter and items and finds recyclerView
        // and mPtrFrameLayout, all of which initView uses.
        super.onViewCreated(view, savedInstanceState);
        // Must come before the first request, since cancelOldRequesting(1) calls
        // mOnLoadMoreListener, which initView creates.
        initView(view);
        getHttpData(1);
    }

    private void initView(View view) {
        mAdapter.register(ModelMaintenanceAirport.class, new MaintenanceAirportAdapter());
        recyclerView.setAdapter(mAdapter);
        mOnLoadMoreListener = new LoadMoreListener() {

            @Override
            public void onLoadMore() {
                getHttpData(3);
            }
        };
        recyclerView.addOnScrollListener(mOnLoadMoreListener);
        mLayoutNoData = (FrameLayout) view.findViewById(R.id.layout_no_data);
        // Tapping the no-data view retries the first load, including after a failed first load
        // whose error text is shown in that view.
        mLayoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpData(1);
            }
        });
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull only starts when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
        });
    }

    /**
     * True only while the latest request is an initial load (type 1). It is passed to the
     * LoadingObserver when a request starts.
     */
    boolean booleanRequestNormal = false;

    /**
     * 请求网络数据
     *
     * @param requestType 1: initial load, 2: pull-to-refresh, 3: load more
     */
    private void getHttpData(final int requestType) {
        // Only resets the competing indicator. A reply already in flight still arrives, which is
        // why the generation check below is needed.
        cancelOldRequesting(requestType);
        if (requestType == 1) {
            booleanRequestNormal = true;
        } else {
            booleanRequestNormal = false;
        }

        // Example: a load more is sent at generation 2, then a refresh makes it 3. When the load
        // more reply arrives it sees 2 != 3 and is ignored.
        if (requestType != 3) {
            mRequestGeneration++;
        }
        final int generation = mRequestGeneration;

        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("uid", UserDataStore.getInstance().getUid());

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("airport_iata", UserDataStore.getInstance().getLoginModel().getAirport_iata());
        // For example, mPage 3 makes a load more ask for page 4. First loads and refreshes always
        // ask for page 1.
        paramMap.put("page", requestType == 3 ? mPage + 1 : 1);
        paramMap.put("limit", 10);
        Map<String, Object> params = HttpClient.buildParams(queryMap, paramMap);

        ServiceClient.getRetrofit().create(IUserCenterApi.class).getMaintenanceAirport(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver(getActivity(), booleanRequestNormal) {
                    // Not an override: onSuccess calls it with the raw reply cast to a list.
                    public void onDataLoaded(List<ModelMaintenanceAirport> data) {
                        // A load more issued before the latest initial load or refresh is dropped.
                        if (requestType == 3 && generation != mRequestGeneration) {
                            return;
                        }
                        // Ends the refresh indicator for every reply that passes the check,
                        // whatever its type.
                        mPtrFrameLayout.refreshComplete();
                        display(requestType, data);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failed first load shows the error in the no-data view. A failed
                        // refresh keeps the current rows and shows the error as a toast.
                        if (requestType == 1) {
                            showViewAccordingToData(false);
                            ViewUtils.showNoData(mLayoutNoData, ErrorHandler.getErrorMessage(FragmentMaintenanceAirport.this.getContext(), throwable));
                        } else {
                            if (requestType == 2) {
                                Toast.makeText(FragmentMaintenanceAirport.this.getContext(), ErrorHandler.getErrorMessage(FragmentMaintenanceAirport.this.getContext(), throwable), Toast.LENGTH_SHORT).show();
                                mPtrFrameLayout.refreshComplete();
                            } else {
                                // mPage stays where it was, so the next load more asks for the
                                // same page again.
                                mOnLoadMoreListener.onLoadMoreFinished(true);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        onDataLoaded((List) o);
                    }
                });
    }

    /**
     * 通用显示数据方法
     *
     * @param requestType
     * @param list
     */

    private void display(int requestType, List<ModelMaintenanceAirport> list) {
        // An empty or null reply leaves items and mPage untouched. A load more passes false to the
        // listener, a refresh only shows a toast, and a first load shows the no-data view.
        if (list == null || list.size() == 0) {
            if (requestType == 3) {
                mOnLoadMoreListener.onLoadMoreFinished(false);
            } else if (requestType == 2) {
                Toast.makeText(getContext(),
                        GOMSApplication.appContext.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            } else {
                showViewAccordingToData(false);
                ViewUtils.showNoData(mLayoutNoData);
            }
            return;
        }
        showViewAccordingToData(true);

        switch (requestType) {
            case 1:
            case 2: {
                mPage = 1;
                items.clear();
                items.addAll(list);
            }
            break;
            case 3: {
                // mPage advances only when a load more returns rows, for example from 2 to 3.
                mPage++;
                mOnLoadMoreListener.onLoadMoreFinished(true);
                items.addAll(list);
            }
            break;
            default: {

            }
        }
        // items is the list handed to mAdapter in the base class, so changes to it need this
        // redraw.
        mAdapter.notifyDataSetChanged();
    }
}
