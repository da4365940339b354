package com.zenverio.goms.kmg.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.goms.appfmk.base.Action;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.SuiPaiAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelSuiPai;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 随手拍界面（中心）
 */
public class ActivitySuiPaiCenter extends ActivitySuiPaiBase implements View.OnClickListener {
    @BindView(R.id.line_top)
    View lineTop;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.layout_suipai_center_title_right)
    RelativeLayout layoutTitleBtn;
    @BindView(R.id.layout_my_suipai)
    FrameLayout layoutMySuiPai;
    @BindView(R.id.layout_about_me)
    FrameLayout layoutAboutMe;
    @BindView(R.id.iv_about_me)
    ImageView ivAboutMe;
    @BindView(R.id.iv_my_suipai)
    ImageView ivMySuipai;
    protected Action mOnLoadMoreListener;
    private TextView tvTitle;

    private int page = 1;// 当前页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suipai_center);
        initView();
        initBroadcastAndRealm();
        initDragButton();
        addTitleClickLisener();
        getSuiPai(1);
        initNewAboutMsgNumTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        tvTitle = (TextView) findViewById(R.id.title_name);

        tvTitle.setText(getString(R.string.suipai_center));

        mPtrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.list_view_ptr_frame);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        iv_about_me_new_message = (ImageView) findViewById(R.id.iv_about_me_new_message);

        layoutTitleBtn.setVisibility(View.VISIBLE);
        layoutMySuiPai.setVisibility(View.VISIBLE);
        layoutAboutMe.setVisibility(View.VISIBLE);
        ivMySuipai.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        ivAboutMe.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        layoutMySuiPai.setOnClickListener(this);
        layoutAboutMe.setOnClickListener(this);

        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getSuiPai(2);
                getMySuiPaiNewMsgNum();
            }
        });

        mOnLoadMoreListener = new Action() {
            @Override
            public void run() {
                getSuiPai(3);
            }
        };

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new SuiPaiAdapter(this);
        mAdapter.setViewType(1);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setupLoadMore(mOnLoadMoreListener, mRecyclerView);

        addOnItemClickListener();
    }


    @Override
    public void onClick(View v) {
        if (v == layoutMySuiPai) {
            startActivity(ActivityMySuiPai.getIntent(ActivitySuiPaiCenter.this));
        } else if (v == layoutAboutMe) {
            toAboutMeActivity();
        }
    }

    /**
     * 向界面加载随手拍列表
     *
     * @param refreshType 1 首次加载, 2 下拉刷新, 3 加载更多
     * @param sendingList 要显示的列表
     */
    private void display(int refreshType, List<ModelSuiPai> sendingList) {
        if (sendingList == null || sendingList.size() == 0) {
            switch (refreshType) {
                case 1:
                case 2:
                    mRecyclerView.setVisibility(View.GONE);
                    mLayoutNoData.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mAdapter.onLoadMoreFinished(sendingList == null);
                    break;
            }
        } else {
            switch (refreshType) {
                case 1:
                case 2:
                    page = 1;
                    mAdapter.getItems().clear();
                    mAdapter.setHasMore(true);
                    break;
                case 3:
                    page++;
                    mAdapter.onLoadMoreFinished(true);
                    break;
            }
            mAdapter.addItems(sendingList);
            mRecyclerView.setVisibility(View.VISIBLE);
            mLayoutNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 获取服务器数据
     *
     * @param refreshType 1 首次加载, 2 下拉刷新, 3 加载更多
     * @param sendingList 发送中的列表
     */
    @Override
    protected void getHttpData(final int refreshType, final List<ModelSuiPai> sendingList) {
        if (mDisposable_1 != null && !mDisposable_1.isDisposed())
            mDisposable_1.dispose();

        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(refreshType == 3 ? page + 1 : 1));
        params.put("uid", UserDataStore.getInstance().getUid());

        mDisposable_1 = HttpClient.request(
                ApiUrls.getContentCenter(), params, null,
                new TypeToken<List<ModelSuiPai>>() {
                }
        )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(refreshType, true) {
                    @Override
                    public void onResult(Object obj) {
                        super.onResult(obj);
                        List<ModelSuiPai> modelSuiPaiList = code == 0 ? new ArrayList<ModelSuiPai>() : null;
                        if (code == 0) {
                            if (sendingList != null && sendingList.size() > 0) {
                                modelSuiPaiList.addAll(sendingList);
                            }
                            List<ModelSuiPai> responseList = (List<ModelSuiPai>) obj;
                            if (responseList != null && responseList.size() > 0) {
                                modelSuiPaiList.addAll(responseList);
                            }
                        }
                        if (modelSuiPaiList != null || refreshType != 2) {
                            display(refreshType, modelSuiPaiList);
                        }
                    }
                });

        if (refreshType == 1) {
            showLoadingDialog(mDisposable_1);
        }
    }
}
