/*
 * Shows the followed flights for one selected day as a paged list, fetched through Retrofit with
 * RxJava and merged into a list that the MultiTypeAdapter shares. Every load goes through
 * getHttpData with an int type: 1 is a full load with the loading layout, 2 is pull-to-refresh, 3
 * fetches the next page and 5 is a timed auto refresh that keeps the first visible flight in view.
 * The mIsRequesting flag lets only one request run at a time. The display method applies each
 * result to mItems, mPage and the views. The selected day lives in mYear, mMonth and mDay and
 * changes through the day buttons or the calendar activity's result. onViewCreated must run
 * initView before any request, because display relies on the views, the list and the listeners
 * created there.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.refresh.LoadMoreListener;
import com.zenverio.goms.kmg.activity.ActivityCalendar;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.FlightListAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.FlightListModel;
import com.zenverio.goms.kmg.model.json.ModelFlightItem;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;
import me.grantland.widget.AutofitTextView;

/**
 * 航班列表界面
 * <p/>
 * 已关注的航班列表
 */
public class FragmentFAttentionList extends DAFragmentBase implements View.OnClickListener, IFlightList {

    /**
     * A local broadcast with this action, registered in initBroadcast, makes MyReceiver start a
     * full type 1 reload.
     */
    public static final String ACTION_REFRESH_ATTENTION_LIST = "action_refresh_refresh_attention_list";
    /**
     * getHttpData and display also use the codes 1, 2 and 3 as bare literals.
     */
    private final int HTTP_REQUEST_TYPE_AUTO_REFRESH = 5;
    private RecyclerView mRecyclerView;
    private FrameLayout layoutLabel;
    private Button btnPreviousDay;
    private Button btnNextDay;
    private TextView textSelectedDate;
    private TextView textSelectedDateToday;


    /**
     * setItems hands this same list object to mAdapter, so display changes it in place and then
     * notifies the adapter. Assigning a new list here would leave the adapter showing the old one.
     */
    private List mItems;
    private MultiTypeAdapter mAdapter;
    /**
     * Highest page shown so far. It goes back to 1 after first-page loads, empty results and day
     * switches, and it rises only after a non-empty type 3 result.
     */
    private int mPage = 1;
    private LoadMoreListener mOnLoadMoreListener;

    /**
     * Month is zero-based as in Calendar, which is why onCalendarBtnClicked passes mMonth + 1.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private Context context;

    /**
     * Stays 0 until the first scroll callback, so isTimeOutOfDragView returns true before any
     * scrolling.
     */
    private long mLastTimeOfDragView;
    private MyReceiver myReceiver;

    /**
     * 表示成功返回网络数据之前，不发送其它的网络请求
     */
    private boolean mIsRequesting;

    /**
     * 当前界面是否处于显示状态
     */
    private boolean mIsResume;

    public FragmentFAttentionList() {
        // The application context is kept so that display and onFailure can read strings even when
        // getActivity() is null.
        context = GOMSApplication.getAppContext();
    }

    public static void resetRefreshTime() {
        UserDataStore.getInstance().resetTimestamp(StringUtil.getClassKey(FragmentFAttentionList.class));
    }

    /**
     * 表示用户是否拖动ListView自动刷新
     */
    private void addOnDragViewListener() {
        // onScrolled also fires when a layout pass changes the visible range and after
        // scrollToPosition, so this time records any scroll change, not only finger drags.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 记录下最后拖动ListView的时间
                mLastTimeOfDragView = System.currentTimeMillis();
            }
        });
    }

    /**
     * Shows the "today" marker only for today's date. The pattern yyyy-M-d writes single-digit
     * months and days without a leading zero.
     */
    private void compareTime(Calendar selectCalendar) {
        // 选中的日期是今天
        if (DateUtils.isToday(selectCalendar)) {
            textSelectedDateToday.setVisibility(View.VISIBLE);
        } else {
            textSelectedDateToday.setVisibility(View.GONE);
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
        String strSelectedDate = dateFormat.format(selectCalendar.getTime());

        textSelectedDate.setText(strSelectedDate);
    }

    /**
     * 获取当前处于第一个可见item的航班id
     */
    private String getFlightIdOfFirstVisibleItem() {

        if (mItems == null || mItems.size() == 0) {
            return null;
        }

        // findFirstVisibleItemPosition returns -1 when no item is visible, and the range check
        // below turns that into null.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisableItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisableItemPosition < 0 || firstVisableItemPosition >= mItems.size()) {
            return null;
        }

        // Each element of mItems comes from a FlightListModel list of ModelFlightItem, so the cast
        // matches what display inserts.
        String fid = ((ModelFlightItem) mItems.get(firstVisableItemPosition)).getFid();
        return fid;
    }

    private void getHttpData(int type) {

        // 避免网络慢时请求太频繁
        if (mIsRequesting) {
            if (type == 2) {
                mPtrFrameLayout.refreshComplete();
            }
            return;
        }
        mIsRequesting = true;

        // 如果网络请求是多页的加载,那么就加载数据,否则就从第一页开始
        int page;
        // Only type 3 asks for the next page: with mPage at 2 it requests page 3. mPage itself
        // changes only in display, once data has arrived.
        switch (type) {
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

        final int requestType = type;
        final int requestPage = page;

        // Calendar.set(y, m, d) leaves the current time of day in place, so the sent date is the
        // selected day at the current clock time, in seconds. For example, 1700000000123 ms
        // becomes 1700000000.
        Calendar shanghaiCalendar = DateUtils.getShanghaiCalendar();
        shanghaiCalendar.set(mYear, mMonth, mDay);

        // The uid goes in one map and page and date in another, and HttpClient.buildParams merges
        // them into the request parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserDataStore.getInstance().getUid());

        Map<String, Object> params1 = new HashMap<>();
        params1.put("page", page);
        params1.put("date", shanghaiCalendar.getTimeInMillis() / 1000);
        Map<String, Object> result = HttpClient.buildParams(params, params1);
        // The call runs on the io scheduler and the callbacks run on the main thread, since both
        // touch views. LoadingObserver gets true as its flag only for the auto refresh type.
        ServiceClient.getRetrofit().create(IFlightApi.class).getFlightAttentionList(result).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<FlightListModel>(getActivity(), requestType == HTTP_REQUEST_TYPE_AUTO_REFRESH) {
                    @Override
                    public void onSuccess(FlightListModel f) {
                        handleResult(f);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Each type undoes its own pending UI: type 1 hides the loading layout,
                        // type 2 closes the pull header and type 3 turns load-more back on so
                        // scrolling can retry. After that the list is hidden behind the error
                        // text, even when earlier pages were loaded.
                        if (requestType == 1) {
                            mLayoutLoading.setVisibility(View.GONE);
                        } else if (requestType == 2) {
                            mPtrFrameLayout.refreshComplete();
                        } else if (requestType == 3) {
                            mOnLoadMoreListener.setHasMore(true);
                        }
                        mLayoutNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        ViewUtils.setEmptyText(mLayoutNoData, ErrorHandler.getErrorMessage(FragmentFAttentionList.this.context, e));
                        // The flag is cleared only in these two callbacks, so until one of them
                        // runs every later getHttpData call is dropped.
                        mIsRequesting = false;
                    }

                    public void handleResult(FlightListModel data) {
                        display(requestType, data, requestPage);
                        // 更新刷新的时间
                        UserDataStore.getInstance().markTimeNow(FragmentFAttentionList.this.TAG);
                        mIsRequesting = false;
                    }
                });
        // Only the full type 1 load shows the loading layout, and it is shown after the request
        // has been subscribed.
        if (type == 1) {
            mLayoutLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据航班id获取item在列表中的位置，找不到时返回-1
     */
    private int getPositionOfOldFirstVisibleItem(String flightId) {

        // Linear search that returns the first position whose fid equals flightId. It returns -1
        // for an empty id, an empty list or no match.
        if (TextUtils.isEmpty(flightId)) {
            return -1;
        }

        if (mItems == null || mItems.size() == 0) {
            return -1;
        }

        int position = -1;
        // 遍历所有的item
        for (int i = 0, count = mItems.size(); i < count; i++) {
            String thisFlightId = ((ModelFlightItem) mItems.get(i)).getFid();

            if (flightId.equals(thisFlightId)) {
                position = i;
                break;
            }
        }

        return position;
    }

    private void initBroadcast() {
        // The receiver is registered once per fragment instance and unregistered in onDestroy, not
        // when the view goes away.
        if (myReceiver != null) {
            return;
        }
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH_ATTENTION_LIST);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myReceiver, intentFilter);
    }

    private void initView(View view) {

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mPtrFrameLayout = view.findViewById(R.id.list_view_ptr_frame);
        layoutLabel = view.findViewById(R.id.layout_label);
        btnPreviousDay = view.findViewById(R.id.last_day);
        btnNextDay = view.findViewById(R.id.next_day);
        textSelectedDate = view.findViewById(R.id.selected_date);
        textSelectedDateToday = view.findViewById(R.id.selected_date_today);

        btnPreviousDay.setOnClickListener(this);
        btnNextDay.setOnClickListener(this);
        mLayoutNoData.setOnClickListener(this);

        // mItems and mAdapter are created here, and getHttpData and display use both.
        mItems = new ArrayList();
        mAdapter = new MultiTypeAdapter();
        mAdapter.setItems(mItems);
        FlightListAdapter itemViewBinder = new FlightListAdapter(getActivity(), true);
        itemViewBinder.setSortMode(3);
        mAdapter.register(ModelFlightItem.class, itemViewBinder);
        mRecyclerView.setAdapter(mAdapter);
        btnPreviousDay.setTextSize(12);
        btnNextDay.setTextSize(12);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A pull starts a refresh only when the RecyclerView cannot scroll further up, so
                // pulling mid-list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
        });

        // display calls setHasMore on this listener to turn page loading on or off.
        mOnLoadMoreListener = new LoadMoreListener() {

            @Override
            public void onLoadMore() {
                getHttpData(3);
            }
        };
        mRecyclerView.addOnScrollListener(mOnLoadMoreListener);

        // 初始化默认时间为今天
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        compareTime(calendar);
    }

    /**
     * 是否需要刷新数据
     */
    private boolean isNeedRefresh() {
        // A refresh is needed only when all three hold: the fragment is visible, RefreshChecker
        // reports the data under TAG as stale, and the parent says this tab is the top page.
        return mIsResume && RefreshChecker.needsRefresh(TAG) && isThisPageTop();
    }

    private boolean isThisPageTop() {
        // Returns false when the parent is null or is not a FragmentFlightListMain.
        if (getParentFragment() instanceof FragmentFlightListMain) {

            if (((FragmentFlightListMain) getParentFragment()).isThisPageTop(this)) {
                return true;
            }
        }
        return false;
    }

    private void refreshOnCountChanged() {
        getHttpData(1);
    }

    protected void display(final int requestType, final FlightListModel flightListModel, int page) {
        // hasData is false for a null model, a null list or an empty list.
        boolean hasData = (flightListModel != null && flightListModel.getList() != null
                && flightListModel.getList().size() > 0);

        // Same per-type undo as onFailure, done before the data is checked.
        if (requestType == 1) {
            mLayoutLoading.setVisibility(View.GONE);
        } else if (requestType == 2) {
            mPtrFrameLayout.refreshComplete();
        } else if (requestType == 3) {
            mOnLoadMoreListener.setHasMore(hasData);
        }

        // An unattached fragment is only logged, and the method still goes on to update the views.
        if (!isAdded()) {
            Log.e("FragmentFAttentionList", "Fragment not attached to Activity");
        }

        if (!hasData) {
            // An empty extra page keeps the rows already shown and only stops load-more. An empty
            // first page hides the list, clears the tab count and resets mPage, but it does not
            // clear mItems.
            if (requestType != 3) {
                mLayoutNoData.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                setFlightCount("");
                mPage = 1;

                ViewUtils.setEmptyText(mLayoutNoData, context.getString(R.string.no_attention_flight));
            }
            return;
        }

        List<ModelFlightItem> flightItemList = flightListModel.getList();

        // add layoutLabel
        if (layoutLabel.getChildCount() == 0&&getActivity()!=null) {
            final View viewLabel = LayoutInflater.from(getActivity()).inflate(R.layout.view_flight_list_header, layoutLabel, false);
            TextView label2 = viewLabel.findViewById(R.id.tv_title_2);
            label2.setText(context.getString(R.string.place_here) + "\n" + context
                    .getString(R.string.place_destination));
            AutofitTextView label6 = viewLabel.findViewById(R.id.tv_title_6);
            label6.setText(context.getString(R.string.runway) + "/"
                    + context.getString(R.string.setting_boarding_gate) + "\n"
                    + context.getString(R.string.parking2));
            layoutLabel.addView(viewLabel);
        }

        // 显示数据

        // 到这一步,一定是有网络数据的
        mOnLoadMoreListener.setHasMore(true);

        String flightIdOfFirstVisibleItem = null;
        switch (requestType) {
            // Because requests never overlap, mPage + 1 here equals the requestPage that was sent.
            // Types 1 and 2 replace the list from page 1.
            case 3:
                // 如果从网络上加载的是下一页
                mPage++;
                break;
            case 1:
            case 2:
                // 如果从网络上加载的是首页的数据，那么会把之前缓存中的数据全部抛弃
                mPage = 1;
                mItems.clear();
                break;
            case HTTP_REQUEST_TYPE_AUTO_REFRESH:

                // 记录一下当前屏幕可见item顶部的Flight_id
                flightIdOfFirstVisibleItem = getFlightIdOfFirstVisibleItem();

                // page is always 1 for this type, as set in getHttpData.
                mPage = page;
                mItems.clear();
                break;
        }
        mItems.addAll(flightItemList);
        mAdapter.notifyDataSetChanged();

        // 不同步的刷新，计算出item的偏移量后滑到对应item的位置
        if (requestType == HTTP_REQUEST_TYPE_AUTO_REFRESH) {
            if (flightIdOfFirstVisibleItem != null) {
                // 根据Fid获取item真正在列表的位置
                int positionOfOldFirstVisibleItem = getPositionOfOldFirstVisibleItem(flightIdOfFirstVisibleItem);

                if (positionOfOldFirstVisibleItem != -1) {
                    mRecyclerView.scrollToPosition(positionOfOldFirstVisibleItem);
                }
            }
        }

        // The tab shows the server's total count, not the number of rows loaded.
        setFlightCount(String.valueOf(flightListModel.getCount()));
        mLayoutNoData.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    protected boolean isTimeOutOfDragView() {

        long time = System.currentTimeMillis();
        // Returns true when more than 60,000 ms have passed since the last scroll callback.
        if ((time - mLastTimeOfDragView) > (60 * 1000)) {
            return true;
        } else {
            return false;
        }
    }

    private void setFlightCount(String count) {

        // display passes an empty string when there is no data. The key "attention_list" picks
        // this tab in the parent.
        if (getActivity() != null) {
            ((FragmentFlightListMain) getParentFragment()).setTabCount("attention_list", count);
        }
    }

    /**
     * 将选中的日期前后移动指定的天数
     */
    private void switchDay(int day) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(mYear, mMonth, mDay);

        // Calendar.add rolls over months and years, so -1 from the first of a month gives the last
        // day of the previous month.
        calendar.add(Calendar.DATE, day);
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        compareTime(calendar);

        // Only the page is reset here; onClick then starts the type 1 load.
        mPage = 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 matches onCalendarBtnClicked. Missing extras read as 0, and the data reloads
        // only when the chosen day differs from the current one.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            int year = data.getIntExtra("year", 0);
            int month = data.getIntExtra("month", 0);
            int day = data.getIntExtra("day", 0);

            Calendar calendarSelected = Calendar.getInstance();
            calendarSelected.set(year, month, day);

            Calendar calendarBefore = Calendar.getInstance();
            calendarBefore.set(mYear, mMonth, mDay);

            if (!DateUtils.isSameDate(calendarSelected, calendarBefore)) {

                mYear = year;
                mMonth = month;
                mDay = day;
                compareTime(calendarSelected);
                getHttpData(1);
            }
        }
    }

    /**
     * 自动刷新
     */
    public void onAutoRefresh() {

        // Runs only when a refresh is due and no scroll has happened in the last minute, so the
        // list is not reloaded under the user's finger.
        if (isNeedRefresh() && isTimeOutOfDragView()) {
            getHttpData(HTTP_REQUEST_TYPE_AUTO_REFRESH);
        }
    }

    public void onCalendarBtnClicked() {

        // 直接获取所选中的日期
        startActivityForResult(ActivityCalendar.getIntent(getActivity(), mYear, mMonth + 1, mDay), 100);

    }

    @Override
    public void onClick(View v) {
        // Every click that gets this far does a full load. The day buttons shift the date first, a
        // click on the no-data layout retries the same day, and any other view is ignored.
        int type = 1;
        if (v == btnPreviousDay) {
            switchDay(-1);
        } else if (v == btnNextDay) {
            switchDay(1);
        } else if (v != mLayoutNoData) {
            return;
        }
        getHttpData(type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_flight_attention_list, null);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Showing the fragment again can start a full reload when the data is stale. Hiding it
        // stops isNeedRefresh from allowing auto refreshes.
        mIsResume = !hidden;

        if (isNeedRefresh()) {
            getHttpData(1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes onAutoRefresh do nothing while the fragment is paused.
        mIsResume = false;
    }

    public void onRefresh() {
        getHttpData(1);
    }

    public void onRefreshButtonClick() {
        getHttpData(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResume = true;
        // Returning to the fragment reloads only when RefreshChecker reports stale data and this
        // tab is on top.
        if (isNeedRefresh()) {
            getHttpData(1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        addOnDragViewListener();
        initBroadcast();
    }

    /**
     * Any broadcast matching the filter triggers a full reload for the selected day.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshOnCountChanged();
        }
    }
}
