/*
 * Shows the message entries for one flight, identified by the "fid" intent extra, in a
 * RecyclerView with pull-to-refresh. onCreate calls getHttpData(1) for the first load, and a
 * pull-down calls getHttpData(2). getHttpData posts uid and fid through the IUserCenterApi
 * service. Each success or failure ends in display, which stops the refresh header and either
 * fills the list or shows the no-data layout. getIntent builds the intent that carries the fid.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.FlightDynamicMsgBinder;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IUserCenterApi;
import com.zenverio.goms.kmg.model.json.ModelFlightDynamicMsgItem;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ActivityFlightDynamicMsg extends ActivityBase {

    protected MyPtrFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;
    private Items mItems;
    private MultiTypeAdapter mAdapter;
    /**
     * True only while the last request was the first load (type 1); it is passed to
     * LoadingObserver as its second constructor argument.
     */
    boolean isNormalRequest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_dynamic_msg);
        initView();
        getHttpData(1);
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.flight_dynamic));
        mPtrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        // Extends PtrDefaultHandler but checks mRecyclerView instead of the content view, so a
        // pull-down starts a refresh only when the list is at its top.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
        });
    }

    private void getHttpData(int type) {
        if (type == 1) {
            isNormalRequest = true;
        } else {
            isNormalRequest = false;
        }
        // The request body is built from uid and the fid passed in through getIntent; buildParams
        // is given no extra map.
        Map<String, Object> params = new HashMap<>();
        String uid = UserDataStore.getInstance().getUid();
        params.put("uid", uid);
        params.put("fid", getIntent().getStringExtra("fid"));
        ServiceClient.getRetrofit().create(IUserCenterApi.class)
                .getFlightDynamic(HttpClient.buildParams(params, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver(this, isNormalRequest) {
                    public void onListResult(List<ModelFlightDynamicMsgItem> data) {
                        display(data);
                    }
                    @Override
                    public void onSuccess(Object data) {
                        // The cast assumes LoadingObserver hands over a List of
                        // ModelFlightDynamicMsgItem; any other type throws ClassCastException
                        // here.
                        List<ModelFlightDynamicMsgItem> flightDynamicMsgItems = (List<ModelFlightDynamicMsgItem>) data;
                        onListResult(flightDynamicMsgItems);
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        // A failure is shown the same way as an empty result: the no-data layout
                        // with the no-data text.
                        display(null);
                        mPtrFrameLayout.refreshComplete();
                    }
                });
    }

    private void display(List<ModelFlightDynamicMsgItem> list) {
        // Stopped on every result, including the first load, where no refresh header is running.
        mPtrFrameLayout.refreshComplete();
        // Null and empty lists are handled alike: the no-data layout is shown and the current rows
        // stay in mItems, hidden.
        if(list == null || list.size() == 0) {
            showViewAccordingToData(false, true);
        } else {
            showViewAccordingToData(true, false);
            // The first non-empty result creates the adapter, registers the binder for the item
            // class and attaches it. Later results reuse the same Items instance, replace its
            // contents and redraw it all.
            if (mAdapter == null) {
                mItems = new Items();
                mItems.addAll(list);
                mAdapter = new MultiTypeAdapter();
                mAdapter.register(ModelFlightDynamicMsgItem.class, new FlightDynamicMsgBinder());
                mAdapter.setItems(mItems);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mItems.clear();
                mItems.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * isSuccess picks which of the list and the no-data layout is visible; the "no data" text is
     * written only when the list is hidden because nothing came back.
     */
    private void showViewAccordingToData(boolean isSuccess, boolean isNoData) {
        mRecyclerView.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
        mLayoutNoData.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
        if (!isSuccess && isNoData) ((TextView) mLayoutNoData.findViewById(R.id.no_data_text)).setText(getString(R.string.no_data));
    }

    /**
     * Builds the intent for this screen; the fid put here is read back when each request is built.
     */
    public static Intent getIntent(Context context, String fid) {
        Intent intent = new Intent(context, ActivityFlightDynamicMsg.class);
        intent.putExtra("fid", fid);
        return intent;
    }
}
