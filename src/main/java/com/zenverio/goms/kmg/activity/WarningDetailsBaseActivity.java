/*
 * Base screen for warning-detail lists. onCreate sets the shared layout and builds a vertical
 * RecyclerView over a MultiTypeAdapter backed by the shared Items list, a title bar whose back
 * button finishes the activity, and the pull-to-refresh frame. Subclasses must register binders,
 * attach the adapter, assign mOnLoadMoreListener and mLayoutNoData, and issue requests. Load types
 * follow the comments in cancelOldRequesting: 1 is the initial load, 2 is pull-to-refresh and 3 is
 * load-more.
 */
package com.zenverio.goms.kmg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.view.refresh.LoadMoreListener;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class WarningDetailsBaseActivity extends ActivityBase {

    MultiTypeAdapter mAdapter;
    Items items;
    RecyclerView recyclerView;

    TextView textTitle;//标题栏文本
    ImageButton back;//标题栏返回按钮

    LinearLayoutManager mLayoutManager;
    LoadMoreListener mOnLoadMoreListener;

    /**
     * Holds the last page appended to the list; subclasses request mPage + 1 when loading more.
     */
    int mPage = 1;

    /**
     * Set to true only for type-1 requests, then passed by subclasses to their loading observer.
     */
    boolean booleanRequestNormal = false; //区分当前加载类型

    /**
     * 初始化界面
     */
    private void initView() {
        items = new Items();
        mAdapter = new MultiTypeAdapter();
        mAdapter.setItems(items);

        textTitle = findViewById(R.id.title_name);
        back = findViewById(R.id.btn_title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        // The layout pass catches an IndexOutOfBoundsException and only logs it, so a layout that
        // hits that exception does not crash the screen.
        mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setHasFixedSize(true);

        mPtrFrameLayout = findViewById(R.id.refresh_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before initView, because initView looks up views by id. Subclasses
        // must call super.onCreate before touching any of these fields.
        setContentView(R.layout.activity_warning_details_base);
        initView();
    }

    /**
     * 显示界面
     *
     * @param isVisiable true / false
     */
    public void showViewAccordingToData(boolean isVisiable) {
        recyclerView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        // mLayoutNoData is not assigned in this class, so a subclass must assign it before calling
        // this method.
        mLayoutNoData.setVisibility(isVisiable ? View.GONE : View.VISIBLE);
    }

    /**
     * 重置刷新与加载更多的状态
     */
    public void cancelOldRequesting(int loadType) {
        // Per type: for 1 while a refresh is running, the refresh is completed and the method
        // returns; for 1 otherwise, and for 2, load-more is re-enabled. For 3, only a running
        // refresh is completed. Any other value does nothing.
        switch (loadType) {
            case 1:// 加载中
                if (mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                    return;
                }
                break;
            case 2:// 下拉刷新
                break;
            case 3:// 加载更多
                if (mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                }
                return;
            default:
                return;
        }
        // Reached only for types 1 and 2, and it requires the subclass to have assigned
        // mOnLoadMoreListener.
        mOnLoadMoreListener.setLoadMoreEnabled(true);
    }
}
