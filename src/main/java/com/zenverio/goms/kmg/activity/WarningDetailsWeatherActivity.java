/*
 * Shows a paged list of weather warnings for the signed-in user's airport, loaded through Retrofit
 * and RxJava. Every load carries an integer type: 1 is the first load or a retry from the empty
 * view, 2 is pull-to-refresh, and 3 is load-more. getHttpData builds the request for that type,
 * and on success display either replaces or extends items and keeps mPage in step. The type also
 * decides how an empty result or a failure is shown. initView must run before the first request,
 * because the callbacks use the listener and views it sets up.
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
import com.zenverio.goms.kmg.common.adapter.WarningWeatherItemBinder;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IUserCenterApi;
import com.zenverio.goms.kmg.model.json.ModelWarningWeatherWarning;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
** 天气预警
*/

public class WarningDetailsWeatherActivity extends WarningDetailsBaseActivity {

    private void initView() {
        // The binder is registered before the adapter is attached, so the adapter can render
        // ModelWarningWeatherWarning rows as soon as data arrives.
        mAdapter.register(ModelWarningWeatherWarning.class, new WarningWeatherItemBinder());
        recyclerView.setAdapter(mAdapter);

        // Scrolling to the end asks for the next page (type 3), which appends rows instead of
        // replacing them.
        mOnLoadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                getHttpData(3);
            }
        };

        recyclerView.addOnScrollListener(mOnLoadMoreListener);

        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        // Tapping the empty-state view retries as a first load (type 1), the same path onCreate
        // uses.
        mLayoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpData(1);
            }
        });

        textTitle.setText(GOMSApplication.appContext.getString(R.string.weather_warning));

        //下拉刷新
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        // A pull starts a type 2 request. checkCanDoRefresh allows the pull only while
        // recyclerView cannot scroll further up, so a downward drag mid-list scrolls the list
        // instead.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getHttpData(2);
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, recyclerView, header);
            }
        });

    }

    /**
     * A non-empty result under type 1 or 2 replaces items and resets mPage to 1. Under type 3 it
     * appends and advances mPage, so with mPage 2 a load-more asks for page 3 and leaves mPage at
     * 3. An empty result stops load-more for type 3, shows a no-data toast while keeping the old
     * rows for type 2, and shows the empty view for type 1.
     */
    private void display(int type, List<ModelWarningWeatherWarning> list){
        if (list != null && list.size() != 0) {
            showViewAccordingToData(true);
            switch (type){
                case 1:
                case 2:
                    mPage = 1;
                    items.clear();
                    items.addAll(list);
                    break;
                case 3:
                    // load-more stays enabled after every non-empty page, even one shorter than
                    // the limit of 20, so only an empty page turns it off.
                    mOnLoadMoreListener.setHasMore(true);
                    items.addAll(list);
                    mPage++;
                    break;
            }

            mAdapter.notifyDataSetChanged();
        } else {
            if(type == 3){
                mOnLoadMoreListener.setHasMore(false);
            } else {
                if (type == 2) {
                    // A refresh that returns nothing leaves the current rows on screen and only
                    // reports no data.
                    Toast.makeText(BaseApplication.getAppContext(), GOMSApplication.appContext.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                } else {
                    showViewAccordingToData(false);
                    ViewUtils.showEmptyView(mLayoutNoData);
                }
            }
        }
    }

    /**
     * Builds a request from the user id (header part), the airport IATA code, a page number and a
     * fixed limit of 20, then subscribes on the io scheduler and handles the result on the main
     * thread. type is final because the anonymous observer reads it when the response arrives.
     */
    private void getHttpData(final int type){

        cancelOldRequesting(type);
        // Only a first load counts as a normal request; the flag is passed into the
        // LoadingObserver below.
        booleanRequestNormal = (type == 1);
        Map<String, Object> baseHeaderParams = new HashMap();
        baseHeaderParams.put("uid", UserDataStore.getInstance().getUid());

        Map<String, Object> baseListParams = new HashMap();
        baseListParams.put("airport_iata", UserDataStore.getInstance().getLoginModel().getAirport_iata());
        // Load-more asks for the page after mPage, so with mPage 1 it requests page 2; every other
        // type restarts at page 1.
        baseListParams.put("page", (type == 3) ? 1 + mPage : 1);
        baseListParams.put("limit", 20);

        Map<String, Object> params = HttpClient.buildParams(baseHeaderParams, baseListParams);

        ServiceClient.getRetrofit().create(IUserCenterApi.class)
                .getWeatherWarning(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver(this, booleanRequestNormal) {
                    @Override
                    public void onSuccess(Object o) {
                        // The response object is cast unchecked to a warning list.
                        showWarnings((List<ModelWarningWeatherWarning>) o);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A failed first load shows the error message in the empty view, and a
                        // failed refresh shows it as a toast and collapses the refresh header. A
                        // failed load-more re-enables load-more so the next scroll retries the
                        // same page, because mPage was not advanced.
                        if(type == 1){
                            showViewAccordingToData(false);
                            ViewUtils.showEmptyView(mLayoutNoData, ErrorHandler.getErrorMessage(BaseApplication.getAppContext(), t));
                        } else {
                            if(type == 2){
                                Toast.makeText(BaseApplication.getAppContext(), ErrorHandler.getErrorMessage(BaseApplication.getAppContext(), t), Toast.LENGTH_SHORT).show();
                                mPtrFrameLayout.refreshComplete();
                            } else {
                                mOnLoadMoreListener.setHasMore(true);
                            }
                        }
                    }

                    public void showWarnings(List<ModelWarningWeatherWarning> list){
                        // The refresh header is closed on every success before the list is
                        // updated, whichever type started the request.
                        mPtrFrameLayout.refreshComplete();
                        display(type, list);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first because getHttpData and display use mOnLoadMoreListener,
        // mLayoutNoData and the adapter it prepares.
        initView();
        getHttpData(1);
    }
}
