/*
 * Lists the notices concerning the user as a paged list with pull-to-refresh and load-more.
 * getHttpData takes a method code (1 for the first load, 2 for refresh, 3 for load more) and picks
 * the page to request from it. The callback passes the result to display, which either resets the
 * list or moves the page forward. display also attaches each entry's matching ModelSuiPai by id
 * and appends the entries to the adapter. The page field and the adapter items are shared between
 * these steps, so page only changes after a reply arrives.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.goms.appfmk.base.Action;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.SuiPaiAdapter;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelSuiPai;
import com.zenverio.goms.kmg.model.json.ModelSuiPaiAboutMe;
import com.zenverio.goms.kmg.model.json.ModelSuiPaiComment;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关于我
 */
public class ActivitySuiPaiAboutMe extends ActivitySuiPaiBase {

    //分页参数，第几次
    private int page = 1;

    private TextView tvTitle;

    private LinearLayoutManager linearLayoutManager;


    /**
     * Bound by ButterKnife.bind(this) in initView.
     */
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;

    @BindView(R.id.line_top)
    View lineTop;
    /**
     * 加载更多接口
     */
    protected Action mOnLoadMoreListener;

    /**
     * 显示数据
     *
     * @param method 1 首次加载，2 下拉刷新，3 上拉加载更多
     * @param t
     */
    private void display(int method, ModelSuiPaiAboutMe t) {
        boolean noData;
        // A null result, a null list and an empty list are all treated as no data.
        if (t == null || t.getDynamic_list() == null || t.getDynamic_list().size() == 0) {
            noData = true;
        } else {
            noData = false;
        }
        if ((noData)) {
            //没数据
            switch (method) {
                // An empty first load hides the list and shows the no-data view. An empty refresh
                // (method 2) changes nothing, so the old items stay on screen.
                case 1:
                    mRecyclerView.setVisibility(View.GONE);
                    mLayoutNoData.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // A failed request keeps load-more open; an empty page ends it.
                    mAdapter.onLoadMoreFinished(t == null);
                    break;
            }

        } else {
            List<ModelSuiPaiComment> list = t.getDynamic_list();
            List<ModelSuiPai> list1 = t.getTextInfo_list();
            switch (method) {
                case 2:
                case 1:
                    // A first load or refresh goes back to page 1 and clears the old items before
                    // the new ones are added.
                    page = 1;
                    mAdapter.getItems().clear();
                    mAdapter.setHasMore(true);
                    break;
                case 3:
                    //上拉加载更多
                    page++;
                    mAdapter.onLoadMoreFinished(true);
                    break;
            }
            // For each comment, the first post whose id equals its text_id is attached. Comments
            // with no match keep no post.
            if (list1 != null && list1.size() > 0) {
                for (ModelSuiPaiComment modelSuiPaiComment : list) {
                    for (ModelSuiPai mdoelSuiPai : list1) {
                        if (modelSuiPaiComment.getText_id() == mdoelSuiPai.getId()) {
                            modelSuiPaiComment.setModelSuiPai(mdoelSuiPai);
                            break;
                        }
                    }
                }
            }

            // The entries are appended after the switch, so for methods 1 and 2 they land in the
            // list that was just cleared.
            mAdapter.addItems(list);
            mRecyclerView.setVisibility(View.VISIBLE);
            mLayoutNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 获取网络数据
     *
     * @param method 方法，上拉加载或下拉刷新/或第一次加载
     */
    private void getHttpData(final int method) {
        Map<String, String> map = new HashMap<>();
        // The default of 1 also covers a refresh (method 2), which has no case of its own.
        int tempPage = 1;
        switch (method) {
            case 1:
                tempPage = 1;
                break;
            case 3:
                //上拉加载更多
                tempPage = page + 1;
                break;
        }
        map.put("page", String.valueOf(tempPage));
        map.put("uid", UserDataStore.getInstance().getUid());
        mDisposable = HttpClient.request(ApiUrls.getContentNotice(), map, null, ModelSuiPaiAboutMe.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(method, true) {
                    @Override
                    public void onResult(Object item) {
                        super.onResult(item);
                        // display is called even when item is null, and it handles that case as no
                        // data.
                        display(method, (ModelSuiPaiAboutMe) item);
                    }
                });
        // The loading dialog appears only for the first load; refresh and load-more use the list's
        // own indicators.
        if (method == 1) {
            showLoadingDialog(mDisposable);
        }
    }

    /**
     * 获取intent
     *
     * @param context
     * @return
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, ActivitySuiPaiAboutMe.class);
    }


    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvTitle = ((TextView) findViewById(R.id.title_name));
        tvTitle.setText(getString(R.string.suipai_about_me));
        mPtrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.list_view_ptr_frame);
        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        // TAG keys the stored last-update time of the pull-to-refresh header.
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the RecyclerView can be pulled down, that is, when
                // it is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });

        //加载更多
        mOnLoadMoreListener = new Action() {
            @Override
            public void run() {
                getHttpData(3);
            }
        };

        linearLayoutManager = new LinearLayoutManager(this);
        //设置recyclerView layoutManager
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Also hands the layout manager to the base class field of the same name.
        super.linearLayoutManager = linearLayoutManager;
        mAdapter = new SuiPaiAdapter(this);
        mAdapter.setViewType(4);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more is wired after the adapter is attached to the RecyclerView.
        mAdapter.setupLoadMore(mOnLoadMoreListener, mRecyclerView);
        addOnItemClickListener();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suipai_about_me);

        initView();
        addTitleClickLisener();//标题点击事件
        // The first load runs after initView, because display needs the adapter and views that
        // initView creates.
        getHttpData(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




}
