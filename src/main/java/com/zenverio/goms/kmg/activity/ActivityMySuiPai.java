/*
 * Lists items fetched for the stored user id in a pull-to-refresh RecyclerView, with paging.
 * onCreate sets up the views, runs the inherited setup steps, and starts a first load with
 * getSuiPai(1); pull-down uses type 2, and the adapter's load-more hook uses type 3. getHttpData
 * requests one page, places any Realm items passed in ahead of the server items, and hands the
 * list to display. display either replaces the list, appends to it, or shows the empty layout. The
 * page field holds the last page appended and returns to 1 whenever the list is replaced.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.Action;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.SuiPaiAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelSuiPai;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityMySuiPai extends ActivitySuiPaiBase implements View.OnClickListener {

    @BindView(R.id.title_name)
    TextView tvTitleName;

    @BindView(R.id.layout_suipai_center_title_right)
    RelativeLayout layoutTitleBtn;

    @BindView(R.id.layout_about_me)
    FrameLayout layoutAboutMe;
    @BindView(R.id.iv_about_me)
    ImageView ivAboutMe;

    @BindView(R.id.layout_get_photo)
    LinearLayout layoutGetPhoto;

    /**
     * Last page number shown. A load-more requests page + 1, and display advances this field only
     * after a non-empty result, so a failed or empty load-more asks for the same page next time.
     */
    private int page = 1;

    public static Intent getIntent(Context context) {
        return new Intent(context, ActivityMySuiPai.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_suipai);

        initView();

        initBroadcastAndRealm();

        initDragButton();

        addTitleClickLisener();

        // Type 1 is the first load, and only this type shows the loading dialog in getHttpData.
        getSuiPai(1);

        initNewAboutMsgNumTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // Binding comes first because the bound fields are used just below.
        ButterKnife.bind(this);

        tvTitleName.setText(getResources().getString(R.string.my_suipai));

        // These views are assigned by plain findViewById lookups, not through the binder.
        mRecyclerView = findViewById(R.id.recycler_view);
        mPtrFrameLayout = findViewById(R.id.list_view_ptr_frame);
        mLayoutNoData = findViewById(R.id.layout_no_data);
        iv_about_me_new_message = findViewById(R.id.iv_about_me_new_message);

        layoutTitleBtn.setVisibility(View.VISIBLE);
        ivAboutMe.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        layoutAboutMe.setOnClickListener(this);

        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the recycler view is scrolled to its top, as
                // judged by the library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reloads page 1 (type 2) and separately requests the new-message count.
                getSuiPai(2);
                getMySuiPaiNewMsgNum();
            }
        });

        mAdapter = new SuiPaiAdapter(this);
        mAdapter.setViewType(2);
        mRecyclerView.setAdapter(mAdapter);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter.setupLoadMore(new Action() {
            @Override
            public void run() {
                getSuiPai(3);
            }
        }, mRecyclerView);

        addOnItemClickListener();

        layoutGetPhoto.setOnClickListener(this);

        // Making the root focusable and clickable lets a tap outside child click targets hide the
        // photo chooser panel when it is showing.
        findViewById(R.id.layout_root).setFocusable(true);
        findViewById(R.id.layout_root).setFocusableInTouchMode(true);
        findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutGetPhoto != null && layoutGetPhoto.isShown()) {
                    layoutGetPhoto.setVisibility(View.GONE);
                }
            }
        });
    }

    // type: 1 first load, 2 pull-down refresh, 3 load more
    @Override
    protected void getHttpData(int type, List<ModelSuiPai> mSuiPaiListFromRealm) {

        // Disposing the previous request stops its callback from running, so only the newest
        // request can update the list.
        if (mDisposable_1 != null && !mDisposable_1.isDisposed()) {
            mDisposable_1.dispose();
        }

        Map<String, String> map = new HashMap<>();
        map.put("uid", UserDataStore.getInstance().getUid());
        // Example: with page at 3, a load-more asks for page 4; a first load or refresh always
        // asks for page 1.
        int request_page = type == 3 ? page + 1 : 1;
        map.put("page", String.valueOf(request_page));

        mDisposable_1 = HttpClient.request(ApiUrls.getContentHome(), map, null, new com.google.gson.reflect.TypeToken<List<ModelSuiPai>>() {})
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new ActivityBase.HttpErrorCallback<ModelHttpResponse>(type, true) {
                @Override
                public void onResult(Object result) {
                    super.onResult(result);
                    // Code 0 counts as success and gives an empty list to fill; any other code
                    // gives null, which display treats differently from an empty success.
                    List<ModelSuiPai> mSuiPaiList = code == 0 ? new ArrayList<ModelSuiPai>() : null;

                    // On an error the list is null, so a load-more can be tried again.
                    // Items from Realm are placed before items from the server.
                    if (code == 0) {
                        if (mSuiPaiListFromRealm != null && mSuiPaiListFromRealm.size() > 0) {
                            mSuiPaiList.addAll(mSuiPaiListFromRealm);
                        }
                        List<ModelSuiPai> mSuiPaiListFromServer = (List<ModelSuiPai>) result;
                        if (mSuiPaiListFromServer != null && mSuiPaiListFromServer.size() > 0) {
                            mSuiPaiList.addAll(mSuiPaiListFromServer);
                        }
                    }

                    display(type, mSuiPaiList);
                }
            });


        // The dialog is given the new disposable, so it must be shown after subscribing.
        if (type == 1) {
            showLoadingDialog(mDisposable_1);
        }
    }

    /**
     * With a non-empty list, types 1 and 2 replace the adapter contents and reset paging, while
     * type 3 appends and advances page. With a null or empty list, type 1 shows the no-data
     * layout, type 3 ends the load-more, and type 2 changes nothing and keeps the current items.
     */
    private void display(int type, List<ModelSuiPai> mSuiPaiList) {

        if (mSuiPaiList != null && mSuiPaiList.size() != 0) {

            switch (type) {
                case 1:
                case 2:
                    page = 1;
                    mAdapter.getItems().clear();
                    // A replaced list is marked as possibly having more pages again, even if an
                    // earlier load-more had run out.
                    mAdapter.setHasMore(true);
                    break;
                case 3:
                    page++;
                    mAdapter.onLoadMoreFinished(true);
                    break;
            }

            // Example: at page 1, a load-more returning 10 items sets page to 2 and appends them
            // after the existing items.
            mAdapter.addItems(mSuiPaiList);

            mRecyclerView.setVisibility(View.VISIBLE);
            mLayoutNoData.setVisibility(View.GONE);
        } else {
            switch (type) {
                case 1:
                    mRecyclerView.setVisibility(View.GONE);
                    mLayoutNoData.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // The flag is true after an error, as it is after a successful load-more at
                    // the line above, and false when the server returned nothing.
                    mAdapter.onLoadMoreFinished(mSuiPaiList == null);
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Tapping the chooser panel itself, or either of its choices, hides it; the camera choice
        // opens the send screen with 1, and the album choice opens it with 0.
        if (v == layoutGetPhoto) {
            layoutGetPhoto.setVisibility(View.GONE);

        } else if (v.getId() == R.id.layout_camera) { // 拍摄
            startActivity(ActivitySuiPaiSend.getIntent(this, 1));
            layoutGetPhoto.setVisibility(View.GONE);

        } else if (v.getId() == R.id.layout_photo) { // 从相册中选择
            startActivity(ActivitySuiPaiSend.getIntent(this, 0));
            layoutGetPhoto.setVisibility(View.GONE);

        } else if (v == layoutAboutMe) {
            toAboutMeActivity();
        }
    }
}
