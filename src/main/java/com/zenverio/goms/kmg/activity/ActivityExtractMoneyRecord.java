/*
 * Shows a paged list of the user's withdrawal records with the total amount above it. getHttpData
 * fetches one page with a loadType: 1 for the first load, 2 for pull-to-refresh and 3 for
 * load-more. Its callback passes the response to display, which rebuilds or extends the adapter
 * and updates page. The page field holds the last page shown, so load-more asks for page + 1, and
 * display advances page only when that page returned items. Tapping a row serializes its item to
 * JSON and opens the detail screen.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.RecordListAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelExtractMoneyRecord;
import com.zenverio.goms.kmg.model.json.ModelExtractMoneyRecordItem;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.view.LoadMoreFooterView;
import com.zenverio.goms.pvg.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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
 * 提现记录
 */
public class ActivityExtractMoneyRecord extends ActivityBase {

    private TextView tvTotalMoney;
    private ListView mListView;
    private FrameLayout mLayoutNoData;
    private RecordListAdapter mAdapter;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private LoadMoreFooterView loadMoreFootView;

    /**
     * Last page number successfully shown. It starts at 1 and returns to 1 on first load or
     * refresh.
     */
    private int page = 1;

    // loadType: 1 首次加载, 2 下拉刷新, 3 加载更多
    private void display(int loadType, ModelExtractMoneyRecord dataModel) {
        // The total is updated on every response, even one with no items.
        tvTotalMoney.setText(getString(R.string.money_count, dataModel.getTotal_amount()));

        List<ModelExtractMoneyRecordItem> itemList = dataModel.getList();

        // An empty or null list on first load or refresh shows the no-data layout. On load-more it
        // only ends the load. In every case the container is told there is nothing more to load,
        // and page is not advanced.
        if (itemList == null ||
                itemList.size() == 0) {
            if (loadType == 1 ||
                    loadType == 2) {
                page = 1;
                mLayoutNoData.setVisibility(View.VISIBLE);
            }
            loadMoreListViewContainer.loadMoreFinish(false, false);
            return;
        }

        mLayoutNoData.setVisibility(View.GONE);

        // The adapter is created lazily on the first non-empty response, so mAdapter can be null
        // before that. The item click listener assumes rows exist.
        if (mAdapter == null) {
            mAdapter = new RecordListAdapter(this);
            mListView.setAdapter(mAdapter);
        }

        switch (loadType) {
            case 1:
            case 2:
                page = 1;
                // Refresh clears old rows before appending, so the list holds only page 1
                // afterwards.
                mAdapter.getList().clear();
                break;
            case 3:
                // Example: with page 1 shown, load-more requested page 2. Page becomes 2 here only
                // because that page returned rows.
                page++;
                break;
        }

        mAdapter.appendToList(itemList);

        // Reports a non-empty result with more possibly available, so the footer keeps triggering
        // load-more.
        loadMoreListViewContainer.loadMoreFinish(false, true);
    }

    private void getHttpData(final int loadType) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());

        Map<String, String> queryMap = new HashMap<>();
        int pageCount;
        // First load and refresh always request page 1. Any unknown loadType also falls back to
        // page 1.
        switch (loadType) {
            case 1:
            case 2:
                pageCount = 1;
                break;
            case 3:
                pageCount = page + 1;
                break;
            default:
                pageCount = 1;
        }
        queryMap.put("page", String.valueOf(pageCount));


        // The page number goes in the query map while uid goes in params. The response is parsed
        // as ModelExtractMoneyRecord, which is why the callback casts the result to that type.
        mDisposable = HttpClient.request(ApiUrls.getWithdrawalRecord(), params, queryMap, ModelExtractMoneyRecord.class).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new HttpErrorCallback<ModelHttpResponse>(loadType, true) {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        // A null result skips display, so the list and the load-more state stay as
                        // they were.
                        if (result != null) {
                            display(loadType, (ModelExtractMoneyRecord) result);
                        }
                    }
                });
        // Only the first load shows the blocking dialog, because refresh and load-more have their
        // own header and footer indicators.
        if (loadType == 1) {
            showLoadingDialog(mDisposable);
        }
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, ActivityExtractMoneyRecord.class);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.extract_record));
        tvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        mListView = (ListView) findViewById(R.id.list_view);
        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        ((TextView) findViewById(R.id.fmk_no_data_text)).setText(getString(R.string.no_extract_record));
        // mPtrFrameLayout and TAG are inherited from ActivityBase. The pull-to-refresh header
        // stores its last-update time under this activity's TAG.
        mPtrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.list_view_ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.list_view_container);

        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
        });

        loadMoreFootView = new LoadMoreFooterView(this);
        loadMoreListViewContainer.setLoadMoreView(loadMoreFootView);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFootView);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getHttpData(3);
            }
        });

        mListView.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes the adapter's list directly. The list view has no header rows, so
            // positions line up with items.
            ModelExtractMoneyRecordItem item = (ModelExtractMoneyRecordItem) mAdapter.getList().get(position);
            startActivity(ActivityExtractMoneyDetail.getIntent(ActivityExtractMoneyRecord.this, JsonHelper.getInstance().toJson(item)));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_money_record);

        initView();
        getHttpData(1);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch intent while this activity is reused reloads from page 1 with the loading
        // dialog.
        getHttpData(1);
    }
}
