/*
 * Shows one snapshot post and its comments in a single list, with pull-to-refresh. onCreate sets
 * the layout, then initView binds the views, wires the refresh handler and adapter, and reads the
 * post id from the launching Intent. Only after that does getHttpData(1) request the post. The
 * response is handed to display on the main thread, which fills the shared adapter or shows the
 * empty-state layout.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.SuiPaiAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelSuiPai;
import com.zenverio.goms.kmg.model.json.ModelSuiPaiComment;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 随拍详情
 */
public class ActivitySuiPaiDetail extends ActivitySuiPaiBase {

    /**
     * Filled by ButterKnife.bind in initView, so it is null before that call.
     */
    @BindView(R.id.title_name)
    TextView tvTitle;

    /**
     * Post id sent to the server as "text_id"; it is set from the Intent extra at the end of
     * initView, so it must be read before any request goes out.
     */
    private long text_id;

    /**
     * Rebuilds the adapter with every post first and then each post's comments in post order, e.g.
     * posts A (comments a1, a2) and B (none) give A, B, a1, a2. A null or empty list only switches
     * to the no-data layout and leaves the old items in the adapter.
     */
    private void display(List<ModelSuiPai> data) {
        if (data == null || data.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mLayoutNoData.setVisibility(View.VISIBLE);
        } else {
            mAdapter.getItems().clear();
            mAdapter.addItems(data);
            // 随拍下面列出它的评论，每条可回复
            for (ModelSuiPai post : data) {
                if (post.getComment_list() != null) {
                    for (ModelSuiPaiComment comment : post.getComment_list()) {
                        // Links each comment to its parent post so a reply row can tell which post
                        // it answers.
                        comment.setModelSuiPai(post);
                    }
                    mAdapter.addItems(post.getComment_list());
                }
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            mLayoutNoData.setVisibility(View.GONE);
        }
    }

    // loadingType 1 shows a blocking loading dialog, 2 is used for pull-to-refresh
    public void getHttpData(int loadingType) {
        // Both ids go as strings; the user id comes from the shared UserDataStore singleton.
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());
        params.put("text_id",String.valueOf(text_id));

        // The request runs on the io scheduler and the result is delivered on the main thread,
        // which display needs because it touches views; the TypeToken makes the parser produce a
        // List of ModelSuiPai.
        mDisposable_1 = HttpClient.request(ApiUrls.getTextDetailById(), params, null, new TypeToken<List<ModelSuiPai>>(){}).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ActivityBase.HttpErrorCallback<ModelHttpResponse>(loadingType, true) {
                    @Override
                    public void onResult(Object result) {
                        // The base callback handles the loading-state bookkeeping before the list
                        // is shown.
                        super.onResult(result);
                        display((List<ModelSuiPai>) result);
                    }
                });
        // Only the first load gets the blocking dialog, tied to the same disposable; a
        // pull-to-refresh (2) relies on the pull header instead.
        if (loadingType == 1) {
            showLoadingDialog(mDisposable_1);
        }
    }

    /**
     * The extra key must match the one read in initView.
     */
    public static Intent getIntent(Context mContext, long text_id){
        Intent intent = new Intent(mContext, ActivitySuiPaiDetail.class);
        intent.putExtra("text_id", text_id);
        return intent;
    }

    @Override
    protected void initView() {
        super.initView();

        // Binding must happen before tvTitle is used on the next line.
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.suipai_detail));

        mRecyclerView = findViewById(R.id.recycler_view);
        mPtrFrameLayout = findViewById(R.id.list_view_ptr_frame);
        mLayoutNoData = findViewById(R.id.layout_no_data);

        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is only allowed when the list is scrolled to its top, so pulling
                // mid-list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);

        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new SuiPaiAdapter(this);
        mAdapter.setViewType(3);
        mRecyclerView.setAdapter(mAdapter);

        // Read last, but still before onCreate calls getHttpData.
        text_id = getIntent().getLongExtra("text_id", -9527);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose lookups would otherwise find nothing.
        setContentView(R.layout.activity_suipai_detail);

        initView();
        getHttpData(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
