/*
 * Shows the user's score records in a paged list. load sets mPage and appending, then asks
 * TalentViewModel for a page. The scores event arrives in showScores, which replaces or extends
 * scoreItems, shows the column header and ends the refresh. Separately, the loadMore value updates
 * whether more pages exist. A pull requests page 1, scrolling to the end requests mPage + 1, and
 * page 1 is loaded as soon as the view is created.
 */
package com.zenverio.goms.kmg.module.talent.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.base.BaseFragment;
import com.zenverio.goms.appfmk.view.refresh.LoadMoreListener;
import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout;
import com.zenverio.goms.kmg.binding.TalentListBinding;
import com.zenverio.goms.kmg.module.talent.data.model.ScoreModel;
import com.zenverio.goms.kmg.module.talent.ui.adapter.ScoreAdapter;
import com.zenverio.goms.kmg.module.talent.viewmodel.TalentViewModel;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 积分记录：下拉刷新第 1 页，滑到底加载下一页。
 */
public final class ScoreFragment extends BaseFragment<TalentViewModel> {

    private final MultiTypeAdapter scoreAdapter = new MultiTypeAdapter();
    private final Items scoreItems = new Items();
    /**
     * Set in obtainViewModel. onCreateView uses it for data binding, and onViewCreated uses it for
     * the requests and observers.
     */
    private TalentViewModel userViewModel;
    private View rootView;
    private LoadMoreListener mLoadMoreListener;
    /**
     * 当前页
     */
    private int mPage = 1;
    /**
     * 下一次收到的记录是否接在已有记录后面（加载更多）
     */
    private boolean appending;

    @Override
    public TalentViewModel obtainViewModel() {
        userViewModel = ViewModelProviders.of(this).get(TalentViewModel.class);
        return userViewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TalentListBinding binding = DataBindingUtil.inflate(inflater, R.layout.score_and_training_record_fragment, container, false);
        binding.setTalentModel(userViewModel);
        rootView = binding.getRoot();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scoreAdapter.register(ScoreModel.class, new ScoreAdapter(requireContext()));
        scoreAdapter.setItems(scoreItems);
        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setAdapter(scoreAdapter);

        PagerPtrLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load(1);
            }
        });

        mLoadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // mPage is the page last requested, so after pages 1 and 2 this asks for page 3.
                load(mPage + 1);
            }
        };
        recyclerView.addOnScrollListener(mLoadMoreListener);

        // Bound to the view lifecycle, so the observers go away with the view and are added again
        // for a new one.
        userViewModel.getScores().observe(getViewLifecycleOwner(), this::showScores);
        userViewModel.getLoadMore().observe(getViewLifecycleOwner(), loadMore -> mLoadMoreListener.setHaveMoreData(loadMore.getHaveMoreData()));
        load(1);
    }

    private void load(int page) {
        // Recorded before the request because showScores receives no page number; appending
        // applies to whatever list arrives next.
        mPage = page;
        appending = page > 1;
        userViewModel.loadScores(page, true);
    }

    /**
     * 第 1 页替换已有记录，之后的页接在后面；有记录时显示表头
     */
    private void showScores(List<ScoreModel> list) {
        // Example: page 1 brings 10 records, and a load-more of page 2 adds 10 more for 20 in all.
        // A later pull reloads page 1 and replaces all 20 with its result.
        if (!appending) {
            scoreItems.clear();
        }
        scoreItems.addAll(list);
        if (!scoreItems.isEmpty()) {
            LinearLayout title = rootView.findViewById(R.id.layout_title);
            title.setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.tv1)).setText(getString(R.string.score_time));
            ((TextView) rootView.findViewById(R.id.tv2)).setText(getString(R.string.score_value));
            ((TextView) rootView.findViewById(R.id.tv3)).setText(getString(R.string.score_describe));
            ((TextView) rootView.findViewById(R.id.tv4)).setText(getString(R.string.score_level_limit));
            ((TextView) rootView.findViewById(R.id.tv5)).setText(getString(R.string.score_level));
        }
        // An empty page stops further load-more; the view model also sends one after a failed
        // request. A later non-empty page, such as one from a pull, turns load-more back on.
        mLoadMoreListener.setCanLoadMore(!list.isEmpty());
        // A full rebind, since the list may have been cleared and refilled. refreshComplete below
        // runs for load-more results as well as for pulls.
        scoreAdapter.notifyDataSetChanged();
        ((PagerPtrLayout) rootView.findViewById(R.id.refreshLayout)).refreshComplete();
    }
}
