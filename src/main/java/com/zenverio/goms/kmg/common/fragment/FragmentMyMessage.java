/*
 * Shows one of two message lists chosen by the "type" argument: task feedback entries, which open
 * a task detail screen when tapped, or system announcements. The first load, pull-to-refresh, load
 * more and the public refresh() all go through getHttpData. getHttpData cancels the pending
 * request held in mDisposable_1, asks for a page and passes the parsed list to display. display
 * resets or appends the adapter rows and tracks page.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.base.Action;
import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.activity.ActivityTaskDetail;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.LoadMoreAdapter;
import com.zenverio.goms.kmg.common.adapter.MessageAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelMsgNotice;
import com.zenverio.goms.kmg.model.json.ModelMsgUndo;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务信息反馈
 *
 */
public class FragmentMyMessage extends FragmentBase {

    /**
     * Values of the "type" argument. A Bundle without that key reads as 0 and so gives the task
     * list.
     */
    public static final int Type_Task = 0;
    public static final int Type_System = 1;

    private int fragmentType;
    private RecyclerView mRecyclerView;
    private MessageAdapter mAdapter;

    private int page = 1;

    /**
     * Attached only for the task list. Rows that are not ModelMsgUndo are ignored, and the detail
     * screen is started with request code 100.
     */
    private LoadMoreAdapter.OnItemClickListener onRecyclerViewItemClickListener = new LoadMoreAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object data) {
            if (data instanceof ModelMsgUndo) {
                ModelMsgUndo model = (ModelMsgUndo) data;
                Intent intent = ActivityTaskDetail.getIntent(getContext(), model);
                startActivityForResult(intent, 100);
            }
        }
    };

    /**
     * The bundle is expected to carry "type" set to Type_Task or Type_System, which initView
     * reads.
     */
    public static FragmentMyMessage getInstance(Bundle bundle) {
        FragmentMyMessage instance = new FragmentMyMessage();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Reloads page 1 exactly like the first load, including showing the loading view.
     */
    public void refresh() {
        getHttpData(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_message, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        getHttpData(1);
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Read before the click listener is set up, since that listener is attached only for
        // Type_Task.
        fragmentType = getArguments().getInt("type");

        mAdapter = new MessageAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mOnLoadMoreListenerOld = new Action() {
            @Override
            public void run() {
                getHttpData(3);
            }
        };
        // The adapter's load-more hook asks for the next page as type 3.
        mAdapter.setupLoadMore(mOnLoadMoreListenerOld, mRecyclerView);

        mPtrFrameLayout = (MyPtrFrameLayout) view.findViewById(R.id.list_view_ptr_frame);
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
        });

        if (fragmentType == Type_Task) {
            mAdapter.setOnItemClickListener(onRecyclerViewItemClickListener);
        }
    }

    final void display(int requestType, List dataList) {
        // An empty or null reply keeps the current rows. A first load shows the no-data view, and
        // an empty refresh changes nothing here.
        if (dataList == null || dataList.size() == 0) {
            switch (requestType) {
                case 1:
                    mRecyclerView.setVisibility(View.GONE);
                    mLayoutNoData.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // Passes true only for a null reply and false for an empty page.
                    mAdapter.onLoadMoreFinished(dataList == null);
                    break;
            }
            return;
        }

        switch (requestType) {
            case 1:
            case 2: {
                // A reset clears old rows and turns load more back on before page 1 is appended
                // below.
                page = 1;
                mAdapter.getItems().clear();
                mAdapter.setHasMore(true);
            }
            break;
            case 3: {
                // Advances only when a load more returns rows. For example, page 1 becomes 2, so
                // the next load more asks for 3.
                page++;
                mAdapter.onLoadMoreFinished(true);
            }
            break;
            default: {

            }
        }

        // Both branches append here. After a reset the rows were just cleared, so the list becomes
        // exactly the new page.
        mAdapter.addItems(dataList);
        mRecyclerView.setVisibility(View.VISIBLE);
        mLayoutNoData.setVisibility(View.GONE);
    }

    /**
     * 请求网络数据
     *
     * @param requestType 1: initial load, 2: pull-to-refresh, 3: load more
     */
    private void getHttpData(final int requestType) {
        // One disposable serves every request type, so any new request cancels the pending one.
        // For example, a refresh drops an unfinished load more, whose reply then never reaches
        // display.
        if (mDisposable_1 != null && !mDisposable_1.isDisposed()) {
            mDisposable_1.dispose();
        }
        // The page to ask for: page + 1 for a load more, 1 otherwise. page itself changes only in
        // display.
        int mPage = requestType == 3 ? page + 1 : 1;
        Map<String, String> mapQuery = new HashMap<>();
        mapQuery.put("uid", UserDataStore.getInstance().getUid());
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("page", String.valueOf(mPage));

        // If fragmentType matches neither constant, no request is sent, though a first load still
        // shows the loading view below.
        if (fragmentType == Type_Task) {
            //任务反馈信息
            mDisposable_1 = HttpClient
                    .request(ApiUrls.getInfoFeedbackList(), mapQuery, mapParams, new com.google.gson.reflect.TypeToken<List<ModelMsgUndo>>() {
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(requestType, true) {
                        @Override
                        public void onResult(Object o) {
                            super.onResult(o);
                            display(requestType, (List) o);
                        }
                    });
        } else if (fragmentType == Type_System) {
            //系统（公告）
            mDisposable_1 = HttpClient
                    .request(ApiUrls.getAnnouncementList(), mapQuery, mapParams, new com.google.gson.reflect.TypeToken<List<ModelMsgNotice>>() {
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(requestType, true) {
                        @Override
                        public void onResult(Object o) {
                            super.onResult(o);
                            display(requestType, (List) o);
                        }
                    });
        }

        // Only a first load shows the full loading view. Refresh and load more use their own
        // indicators.
        if (requestType == 1 && mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.VISIBLE);
        }
    }
}
