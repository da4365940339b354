/*
 * Lists the data-conflict warnings for the user's airport in pages of 10, with pull-to-refresh and
 * loading more on scroll, and lets the user resolve a single conflict from its row. Fetching
 * follows the same path as the other warning screens: getHttpData builds the request, and its
 * observer calls display, which merges rows into items and moves mPage. Beside items, the screen
 * keeps listover, the list of conflict models that row clicks index into. A resolve click goes
 * from the binder to onConflictViewBinderClick, then to the solve request, and on success to
 * updataView, which marks that row solved and redraws only it.
 */
package com.zenverio.goms.kmg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.refresh.LoadMoreListener;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.DataConflictViewBinder;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IUserCenterApi;
import com.zenverio.goms.kmg.model.json.ModelWarningDataConfict;
import com.zenverio.goms.kmg.model.json.ModelWarningDataConfictSolve;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarningDetailsDataConflictActivity extends WarningDetailsBaseActivity implements DataConflictViewBinder.ConflictClickListener {

    /**
     * Holds the same rows as items, in the same order, so a clicked row's position can be looked
     * up here. It is replaced on a first load or refresh and appended to on load more.
     */
    List<ModelWarningDataConfict> listover = new ArrayList<>();//加载数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run first because it creates the listener and layout that display and the
        // failure handler use.
        getHttpData(1);//type参数=1
    }

    // type: 1 首次加载，2 下拉刷新，3 加载更多
    private void display(int type, List<ModelWarningDataConfict> data) {
        // A null reply counts the same as an empty one.
        if (data != null && data.size() != 0) {
            showViewAccordingToData(true);

            switch (type) {
                case 1:
                    mPage = 1;
                    items.clear();
                    listover.clear();
                    // listover now points at the reply list itself, while items receives copies of
                    // its elements.
                    listover = data;
                    items.addAll(data);
                    break;
                // Appends to both lists so that positions stay aligned, then advances mPage. For
                // example, mPage 2 becomes 3 once page 3 arrives with rows.
                case 3:
                    mOnLoadMoreListener.setEnabled(true);
                    items.addAll(data);
                    listover.addAll(data);
                    mPage++;
                    break;
                case 2:
                    mPage = 1;
                    items.clear();
                    listover.clear();
                    listover = data;
                    items.addAll(data);
                    break;
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty load-more page stops further scroll loads. An empty refresh keeps the old
            // rows and shows a toast. An empty first load shows the no-data layout.
            if (type == 3) {
                mOnLoadMoreListener.setEnabled(false);
            } else if (type == 2) {
                Toast.makeText(BaseApplication.getAppContext(),
                        GOMSApplication.appContext.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            } else {
                showViewAccordingToData(false);
                ViewUtils.showNoData(mLayoutNoData);
            }
        }
    }

    // type: 1 首次加载，2 下拉刷新，3 加载更多
    private void getHttpData(final int type) {
        cancelOldRequesting(type);

        // Only the first load passes true as LoadingObserver's second argument.
        booleanRequestNormal = (type == 1);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("uid", UserDataStore.getInstance().getUid());
        Map<String, Object> queryParam = new HashMap<String, Object>();
        queryParam.put("airport_iata", UserDataStore.getInstance().getLoginModel().getAirport_iata());
        // Load more requests mPage + 1. Any other type restarts at page 1.
        queryParam.put("page", type == 3 ? mPage + 1 : 1);
        // This screen's page size is 10, so pages are numbered in steps of 10 rows.
        queryParam.put("limit", 10);
        Map<String, Object> params = HttpClient.buildParams(paramsMap, queryParam);
        IUserCenterApi service = ServiceClient.getRetrofit().create(IUserCenterApi.class);
        service.getDataConflict(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<List<ModelWarningDataConfict>>(this, booleanRequestNormal) {
                    public void handleData(List<ModelWarningDataConfict> data) {
                        // The header is stopped on success for every type, but on failure only for
                        // a refresh.
                        mPtrFrameLayout.refreshComplete();
                        display(type, data);
                    }

                    @Override
                    public void onSuccess(List<ModelWarningDataConfict> modelWarningDataConficts) {
                        handleData(modelWarningDataConficts);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure neither list nor mPage changes. A failed first load shows the
                        // error in the tappable no-data layout.
                        if (type == 1) {
                            showViewAccordingToData(false);
                            ViewUtils.showNoData(mLayoutNoData, ErrorHandler.getErrorMessage(BaseApplication.getAppContext(), e));
                        } else if (type == 2) {
                            Toast.makeText(BaseApplication.getAppContext(),
                                    ErrorHandler.getErrorMessage(BaseApplication.getAppContext(), e), Toast.LENGTH_SHORT).show();
                            mPtrFrameLayout.refreshComplete();
                        } else {
                            // A failed load more re-enables scroll loading, so the same page is
                            // asked for again.
                            mOnLoadMoreListener.setEnabled(true);
                        }
                    }
                });
    }

    private void initView() {
        DataConflictViewBinder dataConflictViewBinder = new DataConflictViewBinder();
        // Sends resolve clicks from rows back to this activity. position must be a valid index
        // into listover.
        dataConflictViewBinder.setConflictClickListener(this);
        mAdapter.register(ModelWarningDataConfict.class, dataConflictViewBinder);
        recyclerView.setAdapter(mAdapter);

        mOnLoadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                getHttpData(3);//加载更多
            }
        };
        recyclerView.addOnScrollListener(mOnLoadMoreListener);

        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        // Tapping the no-data layout repeats the first load.
        mLayoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpData(1);
            }
        });
        textTitle.setText(GOMSApplication.appContext.getString(R.string.data_conflict));

        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);//下拉刷新
            }
        });
    }

    @Override
    public void onConflictViewBinderClick(final String type, final int position) {
        // Throws if position is outside listover, so the binder must report positions from the
        // current list.
        ModelWarningDataConfict modelWarningDataConfict = listover.get(position);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("uid", UserDataStore.getInstance().getUid());
        Map<String, Object> queryParam = new HashMap<String, Object>();
        queryParam.put("airport_iata", UserDataStore.getInstance().getLoginModel().getAirport_iata());
        queryParam.put("id", modelWarningDataConfict.getId());
        queryParam.put("fid", modelWarningDataConfict.getFid());
        // type is the side the user picked. updataView gives a solved text only for "zenverio" and
        // "airport".
        queryParam.put("type", type);
        queryParam.put("field", modelWarningDataConfict.getField());
        // The field value sent is always the zenverio value, whichever side type names.
        queryParam.put("field_value", modelWarningDataConfict.getZenverio_value());
        Map<String, Object> params = HttpClient.buildParams(paramsMap, queryParam);
        IUserCenterApi service = ServiceClient.getRetrofit().create(IUserCenterApi.class);
        service.getDataConflictSolve(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<ModelWarningDataConfictSolve>(this, true) {
                    public void handleData(ModelWarningDataConfictSolve data) {
                        // The row changes only after the server accepts the solve. On failure only
                        // a toast is shown and the row stays unresolved.
                        updataView(type, position);//调用方法修改数据源
                    }

                    @Override
                    public void onSuccess(ModelWarningDataConfictSolve modelWarningDataConfictSolve) {
                        handleData(modelWarningDataConfictSolve);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Toast.makeText(BaseApplication.getAppContext(),
                                ErrorHandler.getErrorMessage(BaseApplication.getAppContext(), e), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 标记该条冲突已处理并刷新对应条目
    public void updataView(String type, int position) {

        // A position of -1 means the row is gone, so nothing is updated.
        if (position == -1) {
            return;
        }
        // type must not be null. Any value other than the two handled here leaves cancel_info
        // unchanged but still marks the row.
        if (type.equals("zenverio")) {

            listover.get(position).setCancel_info(getString(R.string.data_conflict_solved_one));
        } else if (type.equals("airport")) {
            listover.get(position).setCancel_info(getString(R.string.data_conflict_solved_two));
        }
        // Sets the display flag to "2" for the binder to read when it redraws this row.
        listover.get(position).setDisplay("2");
        items.clear();
        // Rebuilds items from listover so the changed model is in the adapter's list, then redraws
        // just that one position instead of the whole list.
        items.addAll(listover);
        mAdapter.notifyItemChanged(position);
    }
}
