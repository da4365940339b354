/*
 * Shows a paged list of training records from TalentViewModel. onCreateView inflates the binding
 * and keeps its root. onViewCreated builds the adapter over a shared Items list, requests page 1
 * and observes the view model's trains and load-more streams. Pull-to-refresh goes back to page 1,
 * and a scroll listener asks for the next page; both only call loadTrains. Every delivered page
 * comes back through showTrain, which clears or appends to the list depending on mPage.
 */
package com.zenverio.goms.kmg.module.talent.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.base.BaseFragment;
import com.zenverio.goms.appfmk.base.SingleLiveEvent;
import com.zenverio.goms.appfmk.view.refresh.LoadMoreListener;
import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout;
import com.zenverio.goms.kmg.binding.TalentListBinding;
import com.zenverio.goms.kmg.module.talent.data.model.LoadMore;
import com.zenverio.goms.kmg.module.talent.data.model.TrainModel;
import com.zenverio.goms.kmg.module.talent.ui.adapter.TrainAdapter;
import com.zenverio.goms.kmg.module.talent.viewmodel.TalentViewModel;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 *
 * 培训记录
 *
 */
public final class TrainingRecordFragment extends BaseFragment<TalentViewModel> {

    /**
     * The adapter is given trainItems itself, so showTrain edits that list in place and then calls
     * notifyDataSetChanged; assigning a new list here would leave the adapter showing the old one.
     */
    private MultiTypeAdapter trainAdapter;
    private Items trainItems;
    /**
     * Assigned in obtainViewModel; every use is null-checked, so requests and observers are
     * skipped while it is unset.
     */
    private TalentViewModel userViewModel;
    /**
     * Layout root from onCreateView; all view lookups go through it and are skipped while it is
     * null.
     */
    private View rootView;
    /**
     * 加载更多Listener
     */
    private LoadMoreListener mLoadMoreListener;

    /**
     * 当前页
     */
    private int mPage = 1;

    /**
     * Needs rootView already set by onCreateView, otherwise the list and refresh layout are not
     * found and stay unbound. onViewCreated calls it first so the adapter exists before any page
     * reaches showTrain.
     */
    private void initView() {
        trainAdapter = new MultiTypeAdapter();
        trainItems = new Items();
        trainAdapter.register(TrainModel.class, new TrainAdapter(requireContext()));
        trainAdapter.setItems(trainItems);
        if (rootView != null) {
            RecyclerView recyclerView = rootView.findViewById(R.id.recycleView);
            if (recyclerView != null) {
                recyclerView.setAdapter(trainAdapter);
            }
        }
        trainAdapter.notifyDataSetChanged();

        if (rootView != null) {
            PagerPtrLayout pagerPtrLayout = rootView.findViewById(R.id.refreshLayout);
            if (pagerPtrLayout != null) {
                pagerPtrLayout.setPtrHandler(new PtrHandler() {
                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                        // Only the recycler view is checked, so a pull starts a refresh only when
                        // the list is scrolled to its top.
                        View root = getRootView();
                        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, root != null ? root.findViewById(R.id.recycleView) : null, header);
                    }

                    @Override
                    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                        if (userViewModel != null) {
                            // Refresh always requests page 1 and resets mPage to it.
                            mPage = 1;
                            userViewModel.loadTrains(1, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Renders one delivered page. A non-empty list shows the header row, sets the column titles
     * and, on page 1, replaces the current items. An empty list leaves the shown items as they are and turns
     * load-more off. The refresh indicator is completed at the end in both cases, so a pull ends
     * even when nothing came back.
     */
    private final void showTrain(final List<TrainModel> it) {
        Context context = getContext();
        if (context != null) {
            // Column titles are set only when rows arrive, so an empty first page leaves the
            // header row as the layout defines it.
            if (!it.isEmpty()) {
                if (rootView != null) {
                    LinearLayout titleRow = rootView.findViewById(R.id.layout_title);
                    if (titleRow != null) {
                        titleRow.setVisibility(View.VISIBLE);
                    }
                }
                if (rootView != null) {
                    TextView timeTitle = rootView.findViewById(R.id.tv1);
                    if (timeTitle != null) {
                        timeTitle.setText(context.getResources().getString(R.string.train_time));
                    }
                }
                if (rootView != null) {
                    TextView secondTitle = rootView.findViewById(R.id.tv2);
                    if (secondTitle != null) {
                        secondTitle.setVisibility(View.GONE);
                    }
                }
                if (rootView != null) {
                    TextView contentTitle = rootView.findViewById(R.id.tv3);
                    if (contentTitle != null) {
                        contentTitle.setText(context.getResources().getString(R.string.train_content));
                    }
                }
                if (rootView != null) {
                    TextView scoreTitle = rootView.findViewById(R.id.tv4);
                    if (scoreTitle != null) {
                        scoreTitle.setText(context.getResources().getString(R.string.training_score));
                    }
                }
                if (rootView != null) {
                    TextView noteTitle = rootView.findViewById(R.id.tv5);
                    if (noteTitle != null) {
                        noteTitle.setText(context.getResources().getString(R.string.score_note));
                    }
                }
                // For example, after pages 1 and 2 show 20 rows, a refresh returning 10 rows
                // leaves 10, while page 3 returning 10 would leave 30.
                if (mPage == 1) {
                    trainItems.clear();
                }
            }
        }
        // Rows are added even when there is no context; only the header setup is skipped.
        for (TrainModel trainModel : it) {
            trainItems.add(trainModel);
        }
        if (mLoadMoreListener != null) {
            // A non-empty page turns load-more back on, so a refresh after the end was reached
            // allows paging again.
            mLoadMoreListener.setCanLoadMore(!it.isEmpty());
        }
        trainAdapter.notifyDataSetChanged();
        if (rootView != null) {
            PagerPtrLayout pagerPtrLayout = rootView.findViewById(R.id.refreshLayout);
            if (pagerPtrLayout != null) {
                pagerPtrLayout.refreshComplete();
            }
        }
    }

    public final View getRootView() {
        return rootView;
    }

    public final void setRootView(View view) {
        rootView = view;
    }

    @Override
    public TalentViewModel obtainViewModel() {
        // Stores the view model in userViewModel as well as returning it, because the fragment's
        // callbacks read this field.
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
        initView();
        // The first request asks for page 1, matching mPage's initial value.
        if (userViewModel != null) {
            userViewModel.loadTrains(1, false);
        }
        if (userViewModel != null) {
            SingleLiveEvent<List<TrainModel>> trains = userViewModel.getTrains();
            if (trains != null) {
                // Observing with the view lifecycle owner ties the subscription to this view, so a
                // recreated view registers a fresh observer and the old one stops receiving
                // updates.
                trains.observe(getViewLifecycleOwner(), new Observer<List<TrainModel>>() {
                    @Override
                    public final void onChanged(List<TrainModel> list) {
                        showTrain(list);
                    }
                });
            }
        }
        mLoadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter moves forward before the request, so from page 1 the listener asks
                // for page 2, and showTrain then appends because mPage is no longer 1.
                mPage++;
                if (userViewModel != null) {
                    userViewModel.loadTrains(mPage, false);
                }
            }
        };
        if (userViewModel != null) {
            LiveData<LoadMore> loadMoreData = userViewModel.getLoadMore();
            if (loadMoreData != null) {
                loadMoreData.observe(getViewLifecycleOwner(), new Observer<LoadMore>() {
                    @Override
                    public final void onChanged(LoadMore loadMore) {
                        if (mLoadMoreListener != null) {
                            // Whether more data exists comes from the view model's LoadMore value,
                            // separately from the empty-page check in showTrain; both feed the
                            // same listener.
                            mLoadMoreListener.setHaveMoreData(loadMore.getHaveMoreData());
                        }
                    }
                });
            }
        }
        if (rootView != null) {
            RecyclerView recyclerView = rootView.findViewById(R.id.recycleView);
            if (recyclerView != null) {
                // The listener is attached only after it was created above, and the list's
                // scrolling triggers its onLoadMore.
                recyclerView.addOnScrollListener(mLoadMoreListener);
            }
        }
    }
}
