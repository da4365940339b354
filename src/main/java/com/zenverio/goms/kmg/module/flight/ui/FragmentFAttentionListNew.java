/*
 * Shows the user's followed flights for one chosen day in a pull-to-refresh list with load-more
 * paging, all fetched through getHttpData, whose request type picks the page, how the list is
 * replaced and which loading indicator is cleared. Date buttons, the calendar result, the retry
 * views, the refresh button, a local broadcast, visibility changes and the external onAutoRefresh
 * call all funnel into that one fetch. Its result goes through display, which rewrites the shared
 * item list the adapter reads and reports the count to the parent fragment. A busy flag lets one
 * request run at a time and queues at most one reload.
 */
package com.zenverio.goms.kmg.module.flight.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.refresh.LoadMoreListener;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.activity.ActivityCalendar;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.FlightListAdapter;
import com.zenverio.goms.kmg.common.fragment.IFlightList;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.FlightListModel;
import com.zenverio.goms.kmg.model.json.ModelFlightItem;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;
import me.grantland.widget.AutofitTextView;

/**
 * 航班列表-关注航班
 */

public class FragmentFAttentionListNew extends FragmentBase implements View.OnClickListener, IFlightList {
    /**
     * Any local broadcast with this action reloads the list through RefreshReceiver, like a manual
     * refresh.
     */
    public static final String ACTION_REFRESH_ATTENTION_LIST = "action_refresh_refresh_attention_list";

    /**
     * 60 * 1000 = 60000 ms; isTimeOutOfDragView compares the time since the last scroll against
     * this.
     */
    private static final int AUTO_REFRESH_TIME = 60 * 1000; // 表格拖拽操作后，1分钟内不刷新

    /**
     * Request type for onAutoRefresh; unlike the other types it keeps the scroll position and is
     * passed as true to LoadingObserver.
     */
    private final int HTTP_REQUEST_TYPE_AUTO_REFRESH = 5;
    /**
     * mMonth is a zero-based Calendar month, which is why onCalendarBtnClicked passes mMonth + 1.
     */
    private int mYear, mMonth, mDay;
    /**
     * Last page merged into the list; load more asks for mPage + 1 and display raises it only
     * after a non-empty reply.
     */
    private int mPage = 1;    // 加载更多动作所用的 page

    private TextView textSelectedDate, textSelectedDateToday;
    private Button btnPreviousDay, btnNextDay;

    private RecyclerView mRecyclerView;

    private ImageButton mBtnRefresh;

    private MultiTypeAdapter mAdapter;
    private List mItems;
    private FrameLayout layoutLabel;

    /**
     * True only between a visible onResume or an unhide and the next pause or hide; gates
     * isNeedRefresh.
     */
    private boolean mIsResume;
    private boolean mIsRequesting;
    private boolean mPendingReload;

    /**
     * Application context, used for strings and error text so they don't depend on the fragment's
     * attached activity.
     */
    private Context context = GOMSApplication.getAppContext();

    private LoadMoreListener mOnLoadMoreListener;
    /**
     * Set on every scroll event, whether from a finger or from scrollToPosition.
     */
    private long mLastTimeOfDragView;

    private  RefreshReceiver myReceiver;

    /**
     * Must run after initView, since it attaches to mRecyclerView, which initView assigns.
     */
    private void addOnDragViewListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastTimeOfDragView = System.currentTimeMillis();
            }
        });

    }

    /**
     * Shows the "today" label only when the date is the current day and writes the date with
     * unpadded month and day.
     */
    private void compareTime(Calendar ca2) {
        int visibility = View.GONE;
        if (DateUtils.isToday(ca2)) {
            visibility = View.VISIBLE;
        }
        textSelectedDateToday.setVisibility(visibility);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        textSelectedDate.setText(sdf.format(ca2.getTime()));
    }


    // 获取列表中第一条航班的唯一标志 fid
    private String getFlightIdOfFirstVisibleItem() {
        if (mItems == null || mItems.size() == 0) {
            return null;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstPosition < 0 || firstPosition >= mItems.size()) {
            return null;
        }
        // The cast holds because mItems only ever receives ModelFlightItem lists from the API and
        // only that class is registered.
        ModelFlightItem item = (ModelFlightItem) mItems.get(firstPosition);
        return item.getFid();
    }

    // requestType: 1 主动刷新, 2 下拉刷新, 3 加载更多, 5 自动刷新
    private void getHttpData(final int requestType) {

        // Drops any request while one is in flight, except a reload (1), which runs once it ends.
        // Both onSuccess and onFailure clear the flag; if neither runs, later refreshes are ignored.
        if (mIsRequesting) {
            if (requestType == 1) {
                mPendingReload = true;
            } else if (requestType == 2) {
                mPtrFrameLayout.refreshComplete();
            }
            return;
        }
        // Set before the call so that any trigger arriving while this request is open hits the
        // guard above.
        mIsRequesting = true;

        // Only load more advances the page: with mPage = 2 it asks for page 3, every other type
        // restarts at page 1.
        final int page;
        switch (requestType) {
            case 1:
                page = 1;
                break;
            case 2:
                page = 1;
                break;
            case 3:
                page = mPage + 1;
                break;
            case HTTP_REQUEST_TYPE_AUTO_REFRESH:
                page = 1;
                break;
            default:
                page = 1;
                break;
        }

        Calendar ca2 = DateUtils.getSChinaDayRangeTimes();
        // Only year, month and day are overwritten, so the time of day comes from whatever
        // calendar that call returns.
        ca2.set(mYear, mMonth, mDay);

        Map<String, Object> data = new HashMap<>();
        data.put("uid", UserDataStore.getInstance().getUid());

        Map<String, Object> query = new HashMap<>();
        query.put("page", page);
        // Sent as Unix seconds, the millisecond value divided by 1000.
        query.put("date", Long.valueOf(ca2 .getTimeInMillis() / 1000));

        IFlightApi flightApi = ServiceClient.getRetrofit().create(IFlightApi.class);
        flightApi.getFlightAttentionList(HttpClient.buildParams(data, query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<FlightListModel>(getActivity(), requestType == HTTP_REQUEST_TYPE_AUTO_REFRESH) {
                    @Override
                    public void onSuccess(FlightListModel model) {
                        handleModel(model);
                    }

                    public void handleModel(FlightListModel model) {
                        display(requestType, model, page);
                        // Stamps the same store that resetRefreshTime clears for this class's tag.
                        UserDataStore.getInstance().markTimeNow(FragmentFAttentionListNew.this.TAG);
                        // The flag is cleared before runPendingReload; otherwise the queued reload
                        // would hit the busy guard and be dropped again.
                        mIsRequesting = false;
                        runPendingReload();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Each type releases its own indicator; a failed load more re-enables
                        // paging so the user can retry by scrolling.
                        if (requestType == 1) {
                            mLayoutLoading.setVisibility(View.GONE);
                        } else if (requestType == 2){
                            mPtrFrameLayout.refreshComplete();
                        } else if (requestType == 3) {
                            mOnLoadMoreListener.setHasMore(true);
                        }
                        // Any failure, including a failed load more, hides the list and shows the
                        // error on the no-data view, which can be tapped to retry.
                        mLayoutNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        ViewUtils.setText(mLayoutNoData, ErrorHandler.getErrorMessage(FragmentFAttentionListNew.this.context, e));
                        mIsRequesting = false;
                        runPendingReload();
                    }


                });
        // Only a manual reload shows the full loading view; pull refresh, load more and auto
        // refresh rely on their own indicators or none.
        if (requestType == 1) {
            mLayoutLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the flag before calling, so a queued reload runs once even if more reload requests
     * came in while busy.
     */
    private void runPendingReload() {
        if (mPendingReload) {
            mPendingReload = false;
            getHttpData(1);
        }
    }

    /**
     * Linear search for fid in the current items, called after mItems already holds the new data,
     * so it finds where that flight now sits.
     */
    private int getPositionOfOldFirstVisibleItem(String fid) {

        if (TextUtils.isEmpty(fid) || mItems == null || mItems.size() == 0) {
            return -1;
        }

        // 如果第一个可见item还在当前数据集，则找到它的位置
        int oldItemsCount = mItems.size();
        for (int i = 0; i < oldItemsCount; ++i) {
            ModelFlightItem item = (ModelFlightItem) mItems.get(i);
            if (fid.equals(item.getFid())) {
                return i;
            }
        }
        // 如果不存在，则position返回-1，防止出现IndexOutOfBoundsException
        return -1;
    }


    /**
     * Registered in onViewCreated and unregistered in onDestroyView.
     */
    private void initBroadcast() {
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // reach it.
        myReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_ATTENTION_LIST);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myReceiver,filter);
    }

    private void initView(View root) {
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        mPtrFrameLayout = (MyPtrFrameLayout) root.findViewById(R.id.list_view_ptr_frame);
        layoutLabel = (FrameLayout) root.findViewById(R.id.layout_label);
        btnPreviousDay = (Button) root.findViewById(R.id.last_day);
        btnNextDay = (Button) root.findViewById(R.id.next_day);
        textSelectedDate = (TextView) root.findViewById(R.id.selected_date);
        textSelectedDateToday = (TextView) root.findViewById(R.id.selected_date_today);
        btnPreviousDay.setOnClickListener(this);
        btnNextDay.setOnClickListener(this);
        // Tapping the no-data or error view retries with a manual reload via onClick.
        mLayoutNoData.setOnClickListener(this);

        mItems = new ArrayList();
        mAdapter = new MultiTypeAdapter();
        // The adapter keeps this same list object, so display mutates mItems in place and then
        // notifies; replacing mItems would detach it from the adapter.
        mAdapter.setItems(mItems);
        FlightListAdapter attentionFlightAdapter = new FlightListAdapter(getActivity(), true);
        attentionFlightAdapter.setSortMode(3);
        mAdapter.register(ModelFlightItem.class, attentionFlightAdapter);
        mRecyclerView.setAdapter(mAdapter);

        btnPreviousDay.setTextSize(12.0f);
        btnNextDay.setTextSize(12.0f);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the RecyclerView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
        });

        mOnLoadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                getHttpData(3);
            }
        };

        // The same listener instance is kept in mOnLoadMoreListener so display and onFailure can
        // switch paging on or off.
        mRecyclerView.addOnScrollListener(mOnLoadMoreListener);

        // The fragment opens on today's date; no fetch starts here, the first one comes from
        // onResume or onHiddenChanged.
        Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        compareTime(ca);

        mBtnRefresh = (ImageButton) root.findViewById(R.id.btnRefresh);
        mBtnRefresh.setOnClickListener(this);
    }


    /**
     * Requires the fragment to be showing, RefreshChecker to approve this TAG, and the parent to
     * report this tab as the top page.
     */
    private boolean isNeedRefresh() {
        return mIsResume
                && RefreshChecker.check(TAG)
                && isThisPageTop();
    }

    private boolean isThisPageTop() {
        // False whenever the parent is not a FragmentFlightListMainNew, which blocks every
        // automatic refresh.
        return getParentFragment() instanceof FragmentFlightListMainNew
                && ((FragmentFlightListMainNew) getParentFragment()).isThisPageTop(this);
    }

    private boolean isTimeOutOfDragView() {
        // Example: last scroll 30 s ago gives 30000 > 60000, false, so the auto refresh is
        // skipped; after 61 s it runs.
        return System.currentTimeMillis() - mLastTimeOfDragView > AUTO_REFRESH_TIME;
    }

    private void refreshOnCountChanged() {
        getHttpData(1);
    }

    /**
     * Static so other screens can clear the stored timestamp under this class's tag without
     * holding an instance.
     */
    public static void resetRefreshTime() {
        UserDataStore.getInstance().resetTimestamp(StringUtil.getTag(FragmentFAttentionListNew.class));
    }

    private void setFlightCount(String count) {
        if(getActivity() == null) {
            return;
        }
        // Requires the parent to be a FragmentFlightListMainNew whenever the fragment is attached;
        // the count feeds the "attention_list" tab.
        FragmentFlightListMainNew fragmentFlightListMainNew = (FragmentFlightListMainNew) getParentFragment();
        fragmentFlightListMainNew.setTabCount("attention_list", count);
    }

    /**
     * Calendar.add rolls across months and years, e.g. the first day of a month minus one gives
     * the last day of the previous month; the caller must fetch afterwards.
     */
    private void switchDay(int count) {
        Calendar ca2 = Calendar.getInstance();
        ca2.set(mYear, mMonth, mDay);
        ca2.add(Calendar.DAY_OF_MONTH, count);
        mYear = ca2.get(Calendar.YEAR);
        mMonth = ca2.get(Calendar.MONTH);
        mDay = ca2.get(Calendar.DAY_OF_MONTH);
        compareTime(ca2);
        mPage = 1;
    }

    protected void display(int requestType, FlightListModel listsModel, int currentPage) {
        // A reply counts as success only when it holds at least one flight; null, no list and an
        // empty list are treated alike.
        boolean isSuccess = listsModel != null && listsModel.getList() != null && listsModel.getList().size() > 0;
        if (requestType == 1) {
            mLayoutLoading.setVisibility(View.GONE);
        } else if (requestType == 2){
            mPtrFrameLayout.refreshComplete();
        } else if (requestType == 3) {
            mOnLoadMoreListener.setHasMore(isSuccess);
        }
        // Only logged; the method still goes on to update views.
        if (!isAdded()) {
            android.util.Log.e("FragmentAttentionNew", "Fragment not attached to Activity");
        }
        if (!isSuccess) {
            // An empty load more just stops paging and keeps the loaded rows; any other empty
            // reply clears the tab count and shows the "no followed flights" text.
            if (requestType != 3) {
                mLayoutNoData.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                setFlightCount("");
                mPage = 1;
                ViewUtils.setText(mLayoutNoData, context.getString(R.string.no_attention_flight));
            }
            return;
        }
        List<ModelFlightItem> newItems = listsModel.getList();

        // 添加指示标签
        if (layoutLabel.getChildCount() == 0 && getActivity() != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_flight_list_header, layoutLabel, false);
            ((TextView) view.findViewById(R.id.tv_title_2)).setText(context.getString(R.string.place_here) + "\n" + context.getString(R.string.place_destination));
            ((AutofitTextView) view.findViewById(R.id.tv_title_6)).setText(context.getString(R.string.runway) + "/" + context.getString(R.string.setting_boarding_gate) + "\n" + context.getString(R.string.parking2));
            layoutLabel.addView(view);
        }

        // Any non-empty reply re-enables load more, including one that ends with a short last
        // page.
        mOnLoadMoreListener.setHasMore(true);
        String fid = null;
        switch (requestType) {
            case 1:
                mPage = 1;
                mItems.clear();
                break;
            case 2:
                mPage = 1;
                mItems.clear();
                break;
            case 3:
                mPage++;
                break;
            case HTTP_REQUEST_TYPE_AUTO_REFRESH:
                // The first visible flight id must be read before clearing, since an empty list
                // makes the lookup return null.
                fid = getFlightIdOfFirstVisibleItem();
                // currentPage is always 1 for an auto refresh, so pages added by earlier load
                // mores are dropped and only page 1 is shown again.
                mPage = currentPage;
                mItems.clear();
                break;
            default:
                break;
        }

        mItems.addAll(newItems);
        // 刷新列表
        mAdapter.notifyDataSetChanged();

        // 自动刷新后，列表还原到刷新前第一个可见item位置
        if (requestType == HTTP_REQUEST_TYPE_AUTO_REFRESH && fid != null) {
            // If that flight is no longer in the new page the list stays at the top.
            int position = getPositionOfOldFirstVisibleItem(fid);
            if (position != -1) {
                mRecyclerView.scrollToPosition(position);
            }
        }
        // Uses the count field of the reply, not the number of rows shown, so the tab can show a
        // total beyond the loaded pages.
        setFlightCount(String.valueOf(listsModel.getCount()));
        mLayoutNoData.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 100 matches the one used in onCalendarBtnClicked.
            case 100:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Missing extras fall back to 0, and the month extra is stored as the
                    // zero-based mMonth as it arrives.
                    int oldYear = data.getIntExtra("year", 0);
                    int oldMonth = data.getIntExtra("month", 0);
                    int oldDate = data.getIntExtra("day", 0);
                    Calendar old = Calendar.getInstance();
                    old.set(oldYear, oldMonth, oldDate);
                    Calendar now = Calendar.getInstance();
                    now.set(mYear, mMonth, mDay);
                    boolean equal = DateUtils.isSameDate(old, now);
                    // Choosing the day already shown does nothing; any other day replaces the date
                    // and reloads.
                    if (!equal) {
                        mYear = oldYear;
                        mMonth = oldMonth;
                        mDay = oldDate;
                        compareTime(old);
                        getHttpData(1);
                    }
                }
                break;
        }
    }

    /**
     * Meant to be called periodically from outside; fetches only when isNeedRefresh holds and the
     * list has not been scrolled for over a minute.
     */
    public void onAutoRefresh() {
        if (isNeedRefresh() && isTimeOutOfDragView()) {
            getHttpData(HTTP_REQUEST_TYPE_AUTO_REFRESH);
        }
    }

    public void onCalendarBtnClicked() {
        Intent calendarIntent = ActivityCalendar.getIntent(getActivity(), mYear, mMonth + 1, mDay);
        startActivityForResult(calendarIntent, 100);
    }

    @Override
    public void onClick(View v) {
        if (v == btnPreviousDay) {
            switchDay(-1);
            getHttpData(1);
        } else if (v == btnNextDay) {
            switchDay(1);
            getHttpData(1);
        } else if (v == mLayoutNoData || v == mBtnRefresh) {
            getHttpData(1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from the container it is
        // later added to.
        View root = inflater.inflate(R.layout.fragment_flight_attention_list_new, null);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either this or onDestroyView unregisters first; the null check turns the second call
        // into a no-op.
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myReceiver);
            myReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding clears mIsResume so auto refresh stops; unhiding sets it and reloads if
        // isNeedRefresh allows.
        mIsResume = !hidden;
        if (isNeedRefresh()) {
            getHttpData(1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsResume = false;
    }

    public void onRefresh() {
        getHttpData(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment stays not resumed here, so it won't refresh until onHiddenChanged
        // shows it.
        if (isVisible()) {
            mIsResume = true;
            if (isNeedRefresh()) {
                getHttpData(1);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must exist before the scroll listener and the broadcast receiver, both of which
        // can trigger fetches that touch them.
        initView(view);
        addOnDragViewListener();
        initBroadcast();
    }


    /**
     * 收到关注列表刷新广播后重新加载列表
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshOnCountChanged();
        }
    }







}
