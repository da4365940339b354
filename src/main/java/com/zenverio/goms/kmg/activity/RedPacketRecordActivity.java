/*
 * Lists the red packet income entries of one flight by requesting wallet income details filtered
 * by fid. The first load shows a loading dialog and a pull-to-refresh loads the same page again.
 * Each response replaces the adapter's contents and shows the no-data view when the list is empty.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.InDetailAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.bean.ModelInDetail;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 航班的红包记录：钱包收入明细中这个航班（fid）的红包。返回时 RESULT_OK，流程页据此刷新领取到的红包。
 */
public class RedPacketRecordActivity extends ActivityBase {

    private static final String KEY_FID = "key_fid";

    private String mFid;
    private ListView mListView;
    private View mLayoutNoData;
    private InDetailAdapter mAdapter;

    public static Intent getIntent(Context context, String fid) {
        Intent intent = new Intent(context, RedPacketRecordActivity.class);
        intent.putExtra(KEY_FID, fid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_record);
        // If the extra is missing this is null, and it is still sent as "fid".
        mFid = getIntent().getStringExtra(KEY_FID);
        int color = getResources().getColor(R.color.bg_dd594d);
        findViewById(R.id.title_layout).setBackgroundColor(color);
        // The status bar gets the same red as the title bar.
        setStatusBarColor(color);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.red_packet_record);

        mListView = findViewById(R.id.list_view);
        mLayoutNoData = findViewById(R.id.layout_no_data);
        mAdapter = new InDetailAdapter(this);
        mListView.setAdapter(mAdapter);
        mPtrFrameLayout = findViewById(R.id.mPtrFrameLayout);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Type 2 marks a pull-to-refresh, so getHttpData shows no loading dialog.
                getHttpData(2);
            }
        });
        // 看过记录后流程页重新取红包信息
        setResult(RESULT_OK);
        getHttpData(1);
    }

    /**
     * @param type 1 首次加载（加载框），2 下拉刷新
     */
    private void getHttpData(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        Map<String, String> extra = new HashMap<>();
        extra.put("fid", mFid);
        // Only page 1 is requested, and there is no paging, so only the entries of the first page
        // appear.
        extra.put("page", "1");
        // The new subscription replaces mDisposable, and the loading dialog below is given this
        // same subscription.
        mDisposable = HttpClient.request(ApiUrls.getWalletIncomeDetails(), params, extra, new TypeToken<List<ModelInDetail>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(type, true) {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        List<ModelInDetail> list = (List<ModelInDetail>) result;
                        // Clearing before appending makes a refresh replace the list instead of
                        // adding to it.
                        mAdapter.clear();
                        if (list != null) {
                            mAdapter.appendToList(list);
                        }
                        // A null or empty response leaves the adapter empty and shows the no-data
                        // layout.
                        mLayoutNoData.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
        // Only the first load shows a loading dialog; a pull-to-refresh has its own indicator.
        if (type == 1) {
            showLoadingDialog(mDisposable);
        }
    }
}
