/*
 * Presents special-airport warnings for the logged-in user's airport, fetched 20 per page from
 * IUserCenterApi.getSpecialAirport. onCreate runs initView and then a first load. A pull-down
 * refresh, scrolling to the end of the list and tapping the empty layout each call getHttpData
 * with types 2, 3 and 1. Responses are delivered on the main thread to display, which maintains
 * the inherited items list and mPage and then notifies mAdapter.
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
import com.zenverio.goms.kmg.common.adapter.SpecialAirportBinder;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IUserCenterApi;
import com.zenverio.goms.kmg.model.json.ModelWarningAirportSpecial;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarningDetailsSpecialAirportActivity extends WarningDetailsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView has to come first, because the callbacks of this request use mLayoutNoData and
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
        // Only the first load passes true to LoadingObserver through booleanRequestNormal.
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
        // Load-more requests mPage + 1 and every other type requests page 1. For example, with
        // mPage 1 load-more sends 2, and mPage grows to 2 only when that page is non-empty.
        formBody.put("page", requestType == 3 ? 1 + mPage : 1);
        formBody.put("limit", 20);

        Map<String, Object> data = HttpClient.buildParams(mapCommons, formBody);
        ServiceClient.getRetrofit()
                .create(IUserCenterApi.class)
                .getSpecialAirport(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver(this, booleanRequestNormal) {
                    public void onListLoaded(List<ModelWarningAirportSpecial> result) {

                        // Called for all successful request types, so an open refresh header is
                        // closed before the rows are drawn.
                        mPtrFrameLayout.refreshComplete();

                        display(requestType, result);

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure, a first load shows a retryable error in mLayoutNoData, a
                        // refresh toasts and closes the header, and a page load re-enables paging
                        // so the same page can be fetched again.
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
                        onListLoaded((List<ModelWarningAirportSpecial>)response);
                    }
                });
    }

    /**
     * Updates the list from one response, and the way it does so depends on request type.
     */
    private void display(int requestType, List<ModelWarningAirportSpecial> result) {
        // Empty or null results keep the current rows. Load-more stops paging, refresh shows a
        // toast, and a first load shows the no-data layout.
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

        // A first load or refresh resets the rows and mPage to 1. A page load appends the rows and
        // advances mPage for the next request.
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
	 * Registers the item binder, attaches the adapter and sets up paging, retry, the title and
	 * pull-to-refresh.
	 */
	private void initView() {
        mAdapter.register(ModelWarningAirportSpecial.class, new SpecialAirportBinder());
        recyclerView.setAdapter(mAdapter);
        mOnLoadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The scroll listener calls this at the end of the list to fetch the next page.
                getHttpData(3);

            }
        };
        recyclerView.addOnScrollListener(mOnLoadMoreListener);

        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        // A tap on the empty or error view starts a fresh first load.
        mLayoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHttpData(1);
            }
        });
        textTitle.setText(GOMSApplication.appContext.getString(R.string.airport_special));

        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull check is made on recyclerView, so a refresh can start only when the
                // list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads page 1 and replaces the list if the page has rows.
                getHttpData(2);
            }
        });
    }
}
