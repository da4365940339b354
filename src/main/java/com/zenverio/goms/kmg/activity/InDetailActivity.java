/*
 * Shows the current user's wallet income details as a paged list with pull-to-refresh and
 * load-more. onCreate colours the title bar, binds the views, wires both handlers in initView and
 * then fetches the first page with type 1. Each postData call sends the user id and the current
 * page, and the response is handled on the main thread: page 1 clears the adapter, and a non-empty
 * page is appended and advances page. The shared fields page and type decide which page is asked
 * for and which mode is passed to HttpErrorCallback.
 */
package com.zenverio.goms.kmg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.InDetailAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.bean.ModelInDetail;
import com.zenverio.goms.pvg.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包 收支明细
 */

public class InDetailActivity extends ActivityBase {
    InDetailAdapter adapterInDetail;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.loadMoreContainer)
    LoadMoreListViewContainer loadMoreContainer;
    /**
     * The next page to request. It starts at 1, is reset to 1 by pull-to-refresh, and only moves
     * forward after a non-empty page arrives.
     */
    private int page = 1;
    // 1: first load, 2: pull to refresh, 3: load more
    private int type = 0;

    private void initView() {
        titleName.setText(R.string.income_detail);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list can be pulled down, that is, when it is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting page first makes the response count as page 1, so onResult clears the
                // old rows instead of appending to them.
                page = 1;
                type = 2;
                postData();
            }
        });
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // page is left as it is, since it already points at the first page not yet
                // fetched.
                type = 3;
                postData();
            }
        });
        adapterInDetail = new InDetailAdapter(this);
        listView.setAdapter(adapterInDetail);
    }

    private void postData() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("page", String.valueOf(page));
        // Captures the page being asked for, so onResult can tell whether page has moved on before
        // the answer arrives.
        final int requestPage = page;
        // The request runs on an io thread and its result comes back on the main thread, where the
        // adapter and the load-more container can be touched.
        mDisposable = HttpClient.request(ApiUrls.getWalletIncomeDetails(), params, paramMap, new TypeToken<List<ModelInDetail>>(){}).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new HttpErrorCallback<ModelHttpResponse>(type, true) {
                    @Override
                    public void onResult(Object o) {
                        // The base callback runs first for every response, including stale ones
                        // dropped just below.
                        super.onResult(o);
                        // Drops stale answers: if load-more asks for page 3 and a refresh then
                        // resets page to 1, the page-3 result arrives with 3 != 1 and is ignored.
                        if (requestPage != page) {
                            return;
                        }
                        // A first-page answer replaces the list rather than adding to it.
                        if (page == 1) {
                            adapterInDetail.clear();
                        }
                        if (o != null) {
                            List<ModelInDetail> list = (List<ModelInDetail>) o;
                            if (list.size() != 0) {
                                adapterInDetail.appendToList(list);
                                ++page;
                                // Not empty and more may follow, so load-more stays enabled.
                                loadMoreContainer.loadMoreFinish(false, true);
                                return;
                            }

                        }
                        // A null or empty result ends load-more without advancing page. After an
                        // error a later attempt asks for the same page again; an empty page ends it.
                        loadMoreContainer.loadMoreFinish(true, o == null);
                    }
                });
        // Only the first load shows a loading dialog tied to the request; refresh and load-more
        // rely on their own indicators.
        if (type == 1) {
            showLoadingDialog(mDisposable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_detail);
        int color = getResources().getColor(R.color.bg_dd594d);
        findViewById(R.id.title_layout).setBackgroundColor(color);
        setStatusBarColor(color);
        ButterKnife.bind(this);
        // Assigned before initView, which installs the refresh handler on it.
        mPtrFrameLayout = findViewById(R.id.mPtrFrameLayout);
        initView();
        // Marks the opening fetch as the first load, so postData shows the loading dialog.
        type = 1;
        postData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
