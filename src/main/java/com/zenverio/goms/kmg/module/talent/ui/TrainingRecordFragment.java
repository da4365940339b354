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

    private MultiTypeAdapter trainAdapter;
    private Items trainItems;
    private TalentViewModel userViewModel;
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
     * Builds the list adapter and the pull-to-refresh handler. It needs rootView from
     * onCreateView; without it, neither the list nor refresh is wired.
     */
    private void initView() {
        trainAdapter = new MultiTypeAdapter();
        trainItems = new Items();
        MultiTypeAdapter multiTypeAdapter = trainAdapter;
        multiTypeAdapter.register(TrainModel.class, new TrainAdapter(requireContext()));
        MultiTypeAdapter multiTypeAdapter2 = trainAdapter;
        Items itemList = trainItems;
        multiTypeAdapter2.setItems(itemList);
        View view = rootView;
        if (view != null) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
            if (recyclerView != null) {
                MultiTypeAdapter multiTypeAdapter3 = trainAdapter;
                recyclerView.setAdapter(multiTypeAdapter3);
            }
        }
        MultiTypeAdapter multiTypeAdapter4 = trainAdapter;
        multiTypeAdapter4.notifyDataSetChanged();

        View view2 = rootView;
        if (view2 != null) {
            PagerPtrLayout pagerPtrLayout = (PagerPtrLayout) view2.findViewById(R.id.refreshLayout);
            if (pagerPtrLayout != null) {
                pagerPtrLayout.setPtrHandler(new PtrHandler() {
                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                        View view3 = getRootView();
                        // Pull-down is allowed only when the RecyclerView itself can no longer
                        // scroll up, not the content view passed in.
                        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view3 != null ? (RecyclerView) view3.findViewById(R.id.recycleView) : null, header);
                    }

                    @Override
                    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                        TalentViewModel talentViewModel = userViewModel;
                        if (talentViewModel != null) {
                            // Refresh always requests page 1 and resets mPage to it.
                            mPage = 1;
                            talentViewModel.loadTrains(1, false);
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
            // Titles and clearing happen only for a non-empty page, so an empty response keeps
            // earlier records on screen.
            if (!it.isEmpty()) {
                View view = rootView;
                if (view != null) {
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_title);
                    if (linearLayout != null) {
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                }
                View view2 = rootView;
                if (view2 != null) {
                    TextView textView = (TextView) view2.findViewById(R.id.tv1);
                    if (textView != null) {
                        textView.setText(context.getResources().getString(R.string.train_time));
                    }
                }
                View view3 = rootView;
                if (view3 != null) {
                    TextView textView2 = (TextView) view3.findViewById(R.id.tv2);
                    if (textView2 != null) {
                        // The training header uses four titled columns; tv2 is hidden rather than
                        // given a title.
                        textView2.setVisibility(View.GONE);
                    }
                }
                View view4 = rootView;
                if (view4 != null) {
                    TextView textView3 = (TextView) view4.findViewById(R.id.tv3);
                    if (textView3 != null) {
                        textView3.setText(context.getResources().getString(R.string.train_content));
                    }
                }
                View view5 = rootView;
                if (view5 != null) {
                    TextView textView4 = (TextView) view5.findViewById(R.id.tv4);
                    if (textView4 != null) {
                        textView4.setText(context.getResources().getString(R.string.training_score));
                    }
                }
                View view6 = rootView;
                if (view6 != null) {
                    TextView textView5 = (TextView) view6.findViewById(R.id.tv5);
                    if (textView5 != null) {
                        textView5.setText(context.getResources().getString(R.string.score_note));
                    }
                }
                Items itemList = trainItems;
                if (mPage == 1) {
                    itemList.clear();
                }
            }
        }
        // Items are appended after any clearing, in the order received.
        for (TrainModel trainModel : it) {
            Items itemList2 = trainItems;
            itemList2.add(trainModel);
        }
        LoadMoreListener loadMoreListener = mLoadMoreListener;
        if (loadMoreListener != null) {
            // An empty page disables further load-more; any non-empty page enables it again.
            loadMoreListener.setCanLoadMore(!it.isEmpty());
        }
        MultiTypeAdapter multiTypeAdapter = trainAdapter;
        multiTypeAdapter.notifyDataSetChanged();
        View view7 = rootView;
        if (view7 != null) {
            PagerPtrLayout pagerPtrLayout = (PagerPtrLayout) view7.findViewById(R.id.refreshLayout);
            if (pagerPtrLayout != null) {
                pagerPtrLayout.refreshComplete();
            }
        }
    }

    /**
     * Null before onCreateView has run; the refresh handler reads the list through this.
     */
    public final View getRootView() {
        return rootView;
    }

    public final void setRootView(View view) {
        rootView = view;
    }

    @Override
    public TalentViewModel obtainViewModel() {
        userViewModel = ViewModelProviders.of(this).get(TalentViewModel.class);
        return userViewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // userViewModel is assigned only in obtainViewModel; the binding gets whatever it holds at
        // this point.
        TalentListBinding binding = DataBindingUtil.inflate(inflater, R.layout.score_and_training_record_fragment, container, false);
        binding.setTalentModel(userViewModel);
        rootView = binding.getRoot();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter must be attached before the first page can be shown.
        initView();
        TalentViewModel talentViewModel = userViewModel;
        if (talentViewModel != null) {
            // Page 1 is requested here, before the observer below is attached.
            talentViewModel.loadTrains(1, false);
        }
        TalentViewModel talentViewModel2 = userViewModel;
        if (talentViewModel2 != null) {
            SingleLiveEvent<List<TrainModel>> trains = talentViewModel2.getTrains();
            if (trains != null) {
                trains.observe(getViewLifecycleOwner(), new Observer<List<TrainModel>>() {
                    @Override
                    public final void onChanged(List<TrainModel> list) {
                        TrainingRecordFragment trainingRecordFragment = TrainingRecordFragment.this;
                        trainingRecordFragment.showTrain(list);
                    }
                });
            }
        }
        // mPage starts at 1 and is incremented before each request, so the first load-more asks
        // for page 2, the next for page 3.
        mLoadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPage++;
                TalentViewModel talentViewModel;
                talentViewModel = userViewModel;
                if (talentViewModel != null) {
                    talentViewModel.loadTrains(mPage, false);
                }
            }
        };
        TalentViewModel talentViewModel3 =  userViewModel;
        if (talentViewModel3 != null) {
            LiveData<LoadMore> loadMoreData = talentViewModel3.getLoadMore();
            if (loadMoreData != null) {
                loadMoreData.observe(getViewLifecycleOwner(), new Observer<LoadMore>() {
                    @Override
                    public final void onChanged(LoadMore loadMore) {
                        LoadMoreListener loadMoreListener = mLoadMoreListener;
                        if (loadMoreListener != null) {
                            // This flag is set apart from setCanLoadMore in showTrain; both come
                            // from different sources.
                            loadMoreListener.setHaveMoreData(loadMore.getHaveMoreData());
                        }
                    }
                });
            }
        }
        View view2 = rootView;
        if (view2 != null) {
            RecyclerView recyclerView = (RecyclerView) view2.findViewById(R.id.recycleView);
            if (recyclerView != null) {
                LoadMoreListener loadMoreListener = mLoadMoreListener;
                recyclerView.addOnScrollListener(loadMoreListener);
            }
        }
    }
}
