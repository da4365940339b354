/*
 * A base fragment that shows a paged ranking in a RecyclerView, with pull-to-refresh,
 * scroll-triggered load-more and a tap-to-retry empty placeholder. Each trigger calls the
 * subclass's getHttpData with a request type: 1 for the first load, 2 for pull-down refresh, 3 for
 * load more. The subclass then hands its items back to display, which either resets or extends the
 * shared item list. The adapter, item list and load-more listener are created together on the
 * first non-empty result, after the subclass registers its item binders through registerAdapter.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.view.refresh.LoadMoreListener;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public abstract class FragmentRank extends FragmentBase {
    /**
     * Number of the last page shown; display sets it to 1 after a non-empty first load or refresh
     * and adds one after each non-empty load-more, and subclasses request page + 1 for type 3.
     */
    protected int page;

    /**
     * Airport code that filters the ranking; it is null until onSwithAirdrome sets it.
     */
    protected String threeCode;
    protected RecyclerView mRecyclerView;
    protected MultiTypeAdapter mAdapter;

    /**
     * Created together with the adapter; cleared on types 1 and 2 and appended to on type 3.
     */
    private List mItems;
    private LoadMoreListener mOnLoadMoreListener;


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mPtrFrameLayout = view.findViewById(R.id.list_view_ptr_frame);
        mLayoutNoData = view.findViewById(R.id.layout_no_data);
        ((TextView) view.findViewById(R.id.fmk_no_data_text)).setText(getString(R.string.no_data_rank));

        // Pull-to-refresh last-update time is stored under this fragment's TAG.
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down refresh is request type 2, which restarts from page 1.
                getHttpData(2);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });

        mLayoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty placeholder retries the first load.
                getHttpData(1);
            }
        });

        getHttpData(1);
    }


    /**
     * Stores the new airport code and reloads as type 1, so the list and page count start again
     * from page 1.
     */
    public void onSwithAirdrome(String threeCode) {
        this.threeCode = threeCode;
        getHttpData(1);
    }


    /**
     * 初始化数据或者刷新数据
     *
     * @param requestType 请求类型: 1 首次加载, 2 下拉刷新, 3 加载更多
     * @param datas       数据
     */
    protected void display(int requestType, List<Object> datas) {
        // Empty or null result: type 1 swaps the list for the placeholder, type 3 reports
        // load-more finished with false, and type 2 leaves the current list on screen unchanged.
        if (datas == null || datas.size() == 0) {
            if (requestType == 1) {
                mRecyclerView.setVisibility(View.GONE);
                mLayoutNoData.setVisibility(View.VISIBLE);
            } else if (requestType == 3) {
                mOnLoadMoreListener.loadMoreFinish(false);
            }
            return;
        }

        if (mAdapter == null) {
            initAdapterAndRecyclerViewListener();
        } else if (mRecyclerView.getAdapter() != mAdapter) {
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addOnScrollListener(mOnLoadMoreListener);
        }

        switch (requestType) {
            case 1:
            case 2:
                // Example: after a refresh page is 1, a successful load-more makes it 2, and the
                // next load-more then asks for page 3.
                page = 1;
                mItems.clear();
                mOnLoadMoreListener.reset(true);
                break;

            case 3:
                page++;
                mOnLoadMoreListener.loadMoreFinish(true);
                break;
        }

        mItems.addAll(datas);
        mAdapter.notifyDataSetChanged();

        mRecyclerView.setVisibility(View.VISIBLE);
        mLayoutNoData.setVisibility(View.GONE);
    }


    /**
     * Builds the adapter and item list, lets the subclass register binders before any item is
     * shown, and attaches a scroll listener that requests type 3.
     */
    private void initAdapterAndRecyclerViewListener() {
        mAdapter = new MultiTypeAdapter();
        mItems = new ArrayList();

        registerAdapter();

        mRecyclerView.setAdapter(mAdapter);
        mOnLoadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                getHttpData(3);
            }
        };
        mRecyclerView.addOnScrollListener(mOnLoadMoreListener);

        mAdapter.setItems(mItems);
    }


    /**
     * Subclasses register a binder for each model class they put into the item list.
     */
    protected abstract void registerAdapter();

    /**
     * Implementations receive type 1, 2 or 3 and are expected to pass their result to display with
     * the same type.
     */
    protected abstract void getHttpData(int type);

}
