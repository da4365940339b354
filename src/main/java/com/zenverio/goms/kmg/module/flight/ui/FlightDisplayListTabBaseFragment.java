/*
 * Shows one tab of a paged flight list in a RecyclerView and animates the status column header of
 * outbound tabs so it flips between two header texts. onCreate copies a CustomParam from the
 * arguments, onViewCreated builds the adapter and header, and the first load waits until the view
 * is ready and the tab is visible. Pull-down, load-more, parent calls through RefreshListener and
 * EventBus events all end in getHttpData. getHttpData sends a "flight" cursor built from the first
 * or last shown item, and display merges the answer into mItems without duplicates and advances
 * upPage or downPage. Selection and attention flags live on the FlightInfo items, and counts go to
 * a FlightListFragmentNew parent when there is one. Flip state is spread over isShowStatus,
 * isStatusAutoFlip, isStatusCanFlip and isStatusFirstFlip, and part of it is kept in
 * FlightTabHelper.
 */
package com.zenverio.goms.kmg.module.flight.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.StringUtils;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.appfmk.util.SpanTextBuilder;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.appfmk.view.refresh.LoadMoreListener;
import com.zenverio.goms.appfmk.view.refresh.PtrFlightListFrameLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.SimpleResponseModel;
import com.zenverio.goms.kmg.module.flight.adapter.FilterState;
import com.zenverio.goms.kmg.module.flight.adapter.FlightListAdapter;
import com.zenverio.goms.kmg.module.flight.airport.FlightTabHelper;
import com.zenverio.goms.kmg.module.flight.widget.FlipAnimation;
import com.zenverio.goms.kmg.module.flight.widget.FlipListenerAdapter;
import com.zenverio.goms.kmg.module.flight.data.CustomParam;
import com.zenverio.goms.kmg.module.flight.data.FlightListBo;
import com.zenverio.goms.kmg.module.flight.data.event.DisplayAfterTwoMinRefreshEvent;
import com.zenverio.goms.kmg.module.flight.data.event.FlightAttentionEvent;
import com.zenverio.goms.kmg.module.flight.data.event.FlightScheduleAttentionEvent;
import com.zenverio.goms.kmg.module.flight.data.event.SelectAllEvent;
import com.zenverio.goms.kmg.module.flight.listener.RefreshListener;
import com.zenverio.goms.kmg.util.AirportChecks;
import com.zenverio.goms.pvg.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Items;

/**
 * 放在 FlightListFragmentNew 管理
 */
public class FlightDisplayListTabBaseFragment extends FragmentBase implements RefreshListener {

    //Tab页相关的View
    @BindView(R.id.tv_status)
    TextView mTvStatus;                                         //Tab最右侧显示状态的TextView
    @BindView(R.id.tv_time)
    TextView mTvTime;                                           //Tab展示几点（ET/AT）的View
    @BindView(R.id.tv_plane_position)
    TextView mTvPlanePosition;                                  //机位/行李转盘/跑道/登机口
    @BindView(R.id.tv_destination_or_departure)
    TextView mTvDestinationOrDeparture;                         //离港：目的地；进港：来自（地点）
    @BindView(R.id.tv_delay_time)
    TextView tvDelayTime;                                       //离港延误时间
    @BindView(R.id.tv_plan_time)
    TextView mTvPlanTime;                                       //计划进港时间“IN”；计划离港时间“OUT”

    @BindView(R.id.tvFlightNum)
    TextView mTvFlightNum;                                      //航班TextView
    @BindView(R.id.tvPlaneNum)
    TextView mTvPlaneNum;                                       //进港机位TextView

    //Tab页其他View
    @BindView(R.id.tv_flight_select)
    TextView mTvFlightSelect;                                   //选择多项航班View
    @BindView(R.id.fmk_layout_loading)
    RelativeLayout mLayoutLoading;                              //数据加载等待提示View

    /**
     * Shown or hidden only through showLayoutNoDataView, where it swaps places with mRecyclerView;
     * as a ViewStub it inflates the first time it is made visible.
     */
    @BindView(R.id.vsNoFlightDisplay)
    ViewStub mVsNoFlightDisplay;
    @BindView(R.id.refresh_layout)
    PtrFlightListFrameLayout mPtrFrameLayout;                   //PtrFrameLayout控件：页面上移/下移下拉刷新
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;                                 //航班列表数据展示的View

    //Other
    private FlightListAdapter mViewBinder;                          //航班列表独立出的视图绑定器
    /**
     * Holds the row-level flags that the rest of the class flips: enabled, multiSelect, hasChanged
     * (selection mode) and showAll, together with the current CustomParam.
     */
    private FilterState mAdapter;                               //适配器
    /**
     * The same Items instance is handed to mAdapter in initView, so code mutates this list in
     * place and then calls a notify method rather than setting a new list.
     */
    private Items mItems;                                       //数据源Item

    private CustomParam mCustomParam;                           //航班列表TabFragment所需的最主要参数的bean
    private String mTabName;                                    //TabName
    private String mSort;                                       //排序
    private String mDate;                                       //日期
    /**
     * Zero means no quick filter; initView turns that into setShowAll(true) on the adapter. The
     * value is also sent as the quick_search request field.
     */
    private int mQuickSearch = 0;                               //快速筛选
    /**
     * One marks a pull-down request (earlier data, counted by downPage); zero marks a first or
     * load-more request (counted by upPage). It is sent as drop_down, and display reads it to
     * decide where new rows go.
     */
    private int mDropDown = 0;                                  //下拉刷新
    /**
     * Zero is outbound and one is inbound, as the header setters read it; -1 only until onCreate
     * copies it from the CustomParam.
     */
    private int mIsIn = -1;                                     //进/出港
    private String mTerminal = "";                              //航站楼
    private String mFlightAttribute = "";                       //航班属性
    private String mFlightType = "";                            //航班类型
    private String mAirline = "";                               //航空公司
    private String mParking = "";                               //停机位
    /**
     * Picks the position column title: for inbound 0 is parking, 1 baggage turntable, 2 runway;
     * any other value leaves the text as it was.
     */
    private int mInCustom = 0;                                  //进港显示设置
    private int mOutCustom = 0;                                 //离港显示设置
    /**
     * Cursor string sent as the "flight" field; setFlightWord fills it from a reference item and
     * getHttpData resets it to empty before each request.
     */
    private String mFlightWord;
    /**
     * Page being requested right now, copied from upPage or downPage; display compares it with
     * FIRST_PAGE to decide whether to clear the list or to try the pull-down fallback.
     */
    private int page = 1;                                       //分页加载/返回 页数
    /**
     * Advanced by display only after a load-more or first load actually merged new rows, so a
     * repeated or empty answer does not move the page.
     */
    private int upPage = 1;
    /**
     * Advanced by display only after a pull-down merged new rows; listButtonRefresh and
     * settingChangeRefresh set it back to FIRST_PAGE.
     */
    private int downPage = 1;
    /**
     * Stays false until a non-empty result arrives or the one-time pull-down fallback starts;
     * display uses it to tell an empty first load apart from an empty later page.
     */
    private boolean isLoadMore = false;
    /**
     * Read once when the fragment is built; picks the colours of the time header and of the
     * flipping status header.
     */
    private boolean isFidsDarkStyle = AirportChecks.isDarkFidsTheme();

    //Other for TabFragment
    private LoadMoreListener mOnLoadMoreListener;               //上拉加载更多
    private FlipAnimation mStatusFlipAnim = null;                     //右上角翻牌动画
    /**
     * Set after the first onFirstRefresh in prepareFetchData and never cleared in this class, so
     * the visibility-driven first load happens once per fragment instance.
     */
    private boolean isDataInitiated;                            //翻页相关：是否加载流程初始化成功
    private boolean isViewInitiated;                            //翻页相关：View绘制完成，等待加载数据
    private boolean isVisibleToUser;                            //翻页相关：只有TabFragment可见才加载数据

    private Unbinder unbinder;
    /**
     * Filled by isAllAttention with the count of rows that are followed or selected; display
     * passes it to the parent when not every row is counted.
     */
    private int mAttentionNum;                                  //选择关注多元素Tab时当前页的已关注项

    //Other for Status-filp-anim
    private boolean isStatusAutoFlip;                           //右上角状态动画是否翻转
    /**
     * Which side the header shows: the status text when true, the departure-time text when false;
     * each flip start inverts it.
     */
    private boolean isShowStatus = true;                        //右上角是否显示：登机/起飞...（实际时间）
    /**
     * True until the first successful load has started the flip cycle; settingChangeRefresh and
     * the two-minute event set it again so the next load restarts the cycle.
     */
    private boolean isStatusFirstFlip = true;                   //右上角动画首次循环的判断
    /**
     * Lets an ongoing flip schedule the next one; setCanNotFlip and the header tap clear it, and
     * delayStartStatusFlipAnim sets it back to true after stopping.
     */
    private boolean isStatusCanFlip = true;                     //右上角动画开关（停止动画）
    /**
     * Set by listButtonRefresh when the direction switches and consumed once by setFrontOrBackView
     * after the next successful load.
     */
    private boolean isInOutChange = false;                      //进出港Tab切换
    private boolean mIsSelectAll = false;                       //是否全选
    /**
     * Running selection count given to the parent; flightAttention changes it step by step while
     * setSelectNum overwrites it.
     */
    private int mSelectFlightNum = 0;                           //选择航班的数量

    /**
     * A pending one-second timer after a header tap; while it is alive, further taps are ignored.
     */
    private Disposable mStatusClickDisposable;                  //点击右上角
    /**
     * The pending one-second delay before a flip; startStatusAnim schedules a new one only when
     * this is null or already disposed.
     */
    private Disposable mStatusAnimDisposable;                   //右上角动画翻转Disposable

    /**
     * Holds only the list request; getHttpData clears it first, which disposes the previous
     * request so only the latest answer reaches display. The attention request is not added here.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private static final int FIRST_PAGE = 1;

    /**
     * 构造FlightListTabFragment
     */
    public static FlightDisplayListTabBaseFragment newInstance(CustomParam param) {
        Bundle args = new Bundle();
        args.putSerializable("custom_param", param);
        FlightDisplayListTabBaseFragment fragment = new FlightDisplayListTabBaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //<editor-fold desc="生命周期">

    /**
     * onCreateView FlightListTabFragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flight_display_list_tab, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One of the two triggers of the first load: the view is ready here, and prepareFetchData
        // still waits for the tab to be visible.
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on every onStart but removal happens only in onDestroy, so the
        // check keeps a second onStart from registering the fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onActivityCreated, so the adapter and load-more listener exist
        // before prepareFetchData can start a request.
        initView();
    }

    /**
     * Called to do initial creation of a fragment.
     * This is called after onAttach(Activity) and before onCreateView(LayoutInflater, ViewGroup, Bundle).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mCustomParam stays null here and the else branch below builds a
        // default one.
        if (getArguments() != null) {
            mCustomParam = (CustomParam) getArguments().getSerializable("custom_param");
        }

        if (mCustomParam != null) {
            // mDate is only taken from a supplied parameter; the default parameter leaves it
            // unset.
            mDate = mCustomParam.getDate();
        } else {//无参数时初始化默认参数
            mCustomParam = new CustomParam();
            // The default parameter only gets its direction, read from FlightTabHelper.
            mCustomParam.set_in(FlightTabHelper.getInOutState());
        }

        //初始化航班对应的状态值
        mIsIn = mCustomParam.is_in();
        mTabName = mCustomParam.getTabName();
        // The sort key is derived from the tab name, not taken from the parameter.
        mSort = FlightTabHelper.getTabSortName(mTabName);
        mTerminal = mCustomParam.getTerminal();
        mFlightAttribute = mCustomParam.getAttribute();
        mFlightType = mCustomParam.getRoute();
        mAirline = mCustomParam.getAirline();
        mParking = mCustomParam.getParkType();
        mInCustom = mCustomParam.getInCustom();
        mOutCustom = mCustomParam.getOutCustom();
        mQuickSearch = mCustomParam.getQuickSearch();
    }


    /**
     * onDestroyView FlightListTabFragment
     */
    @Override
    public void onDestroyView() {
        //退出当前页面停止动画刷新
        stopStatusFlipAnimator();
        // Both tap and flip timers are disposed so their callbacks cannot touch the header once
        // the views are unbound.
        if (mStatusClickDisposable != null) mStatusClickDisposable.dispose();
        if (mStatusAnimDisposable != null) mStatusAnimDisposable.dispose();
        super.onDestroyView();
        // Unbinding after super releases the ButterKnife views; the list request is then disposed
        // so its callbacks do not reach unbound views.
        unbinder.unbind();
        mCompositeDisposable.clear();
    }

    @Override
    public void onPause() {
        // mViewBinder is null when the view was never created, hence the check.
        if (null != mViewBinder) {
            mViewBinder.dismissTips();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Matches the registration done in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * setUserVisibleHint FlightListTabFragment
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists; prepareFetchData also needs isViewInitiated,
        // so the first load then waits for onActivityCreated.
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }


    //</editor-fold>

    //<editor-fold desc="初始化view">

    /**
     * 初始化View
     */
    private void initView() {
        //初始化Adapter:
        mAdapter = new FilterState();
        //非快速筛选时显示全部
        mAdapter.setShowAll(mQuickSearch == 0);

        mViewBinder = new FlightListAdapter(getContext());
        // Only FlightInfo items are registered, which is why every loop over mItems checks
        // instanceof before casting.
        mAdapter.register(FlightListBo.FlightInfo.class, mViewBinder);
        mItems = new Items();
        mAdapter.setItems(mItems);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Reaching the list end triggers upRefresh, a type 3 load that uses the last row as
        // cursor.
        mOnLoadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                upRefresh();
            }
        };
        //监听列表的滑动状态
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll state goes to the parent only when it is a FlightListFragmentNew; any
                // other parent gets nothing.
                if (isFlightListFragment()) {
                    ((FlightListFragmentNew) getParentFragment()).onRecyclerViewScrollStateChanged(newState);
                }
            }
        });
        // This listener is the one getHttpData enables and display stops with setHasMore(false).
        mRecyclerView.addOnScrollListener(mOnLoadMoreListener);
        mRecyclerView.setAdapter(mAdapter);

        //PullToRefresh
        mPtrFrameLayout.setPtrHandler(
            new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull can start only when the RecyclerView cannot scroll further up, so
                    // pulling inside a scrolled list just scrolls it.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // For in_all and out_all this fetches the earlier page and keeps the rows; for
                    // other tabs it reloads from the first page.
                    downRefresh();
                }
            }
        );

            // The column titles are set from mIsIn before any data arrives.
            setPlanePositionTab(mIsIn);//mTvPlanePosition
            setDestinationOrDepartureTabAndDelayTimeTab(mIsIn);//mTvDestinationOrDeparture
            mTvTime.setText(SpanTextBuilder.build(getString(R.string.ET_AT), getResources().getColor(isFidsDarkStyle ? R.color.flight_status_blue : R.color.bg_47CCC4), 0, 1));//mTvTime

        // Runs last because the flip listeners use mAdapter and mTvStatus, which must be set up by
        // then.
        setFlipAnimator();
    }

    //</editor-fold>

    //<editor-fold desc="网络请求">

    /**
     * 首次进入加载 航班数据
     */
    private void onFirstRefresh() {
        // Puts the paging state back to a fresh load: up direction, first page, empty cursor, and
        // no data seen yet.
        isLoadMore = false;
        mDropDown = 0;
        upPage = FIRST_PAGE;
        page = upPage;
        mFlightWord = "";
        // The list is cleared only when it has rows; the adapter flags are reset so no row keeps
        // flip or selection state.
        if (mItems != null) {
            //刷新清空
            if (mItems.size() != 0) {
                mItems.clear();
                mAdapter.setEnabled(isShowStatus);
                mAdapter.setMultiSelect(false);
                mAdapter.notifyDataSetChanged();
            }
        }
        // Type 1 with an emptied list leaves the cursor empty, so the server returns the first
        // page.
        getHttpData(1);
    }

    /**
     * 下拉刷新当前页面
     */
    private void downRefresh() {
        // Only the two all-flight tabs page backwards; every other tab treats pull-down as a full
        // reload.
        if (isAllFlight()) {
            // The cursor comes from the first row in getHttpData, and display puts the new rows in
            // front.
            page = downPage;
            mDropDown = 1;
            getHttpData(1);
        } else {
            onFirstRefresh();
        }
    }

    /**
     * 上拉刷新当前页面
     */
    private void upRefresh() {
        // Continues in the up direction from upPage with the last row as cursor.
        page = upPage;
        mDropDown = 0;
        getHttpData(3);
    }

    /**
     * 列表参数改变刷新
     * @param customParam 新的列表参数
     */
    private void listButtonRefresh(CustomParam customParam) {
        // A parameter change restarts backward paging from the first page.
        downPage = FIRST_PAGE;
        isInOutChange = false;
        // Same direction: only the tab, sort, date or filters changed, so the header is updated in
        // place.
        if (mIsIn == customParam.is_in()) {
            mTabName = customParam.getTabName();//根据进出港改变下次请求TabName
            // After the first flip cycle has started, the header follows setStatusByChangeOutTab;
            // before that only the outbound branch below adjusts it.
            if (!isStatusFirstFlip) {
                setStatusByChangeOutTab();
            } else {
                if (FlightTabHelper.isOutboundTab(mIsIn, mTabName)) {                  //是离港Tab
                    // The flip settings are read again only when the stored auto-flip value
                    // differs from the local one.
                    if (isStatusAutoFlip != FlightTabHelper.isAutoFlip()) {             //改变选择其他Tab后，状态栏重新获取动画状态
                        isStatusAutoFlip = FlightTabHelper.isAutoFlip();
                        isShowStatus = FlightTabHelper.isShowStatus();
                    }

                    if (!isStatusAutoFlip) {                                    //关闭动画循环（初次结束）
                        stopStatusFlipAnimator();//判空已封装在其作用函数
                    } else {
                        setStatusTabText(true);
                    }
                }
            }
        } else {
            // Marks the direction switch so setFrontOrBackView restarts the flip once the next
            // load succeeds.
            isInOutChange = true;
            mIsIn = customParam.is_in();
            mCustomParam.set_in(mIsIn);
            setDestinationOrDepartureTabAndDelayTimeTab(mIsIn);                         //设置进出港tab
            mTabName = customParam.getTabName();//根据进出港改变下次请求TabName
            // A tab that is not outbound has no flip: the animation stops and the header shows the
            // plain status text.
            if (!FlightTabHelper.isOutboundTab(mIsIn, mTabName)) {             //不是离港Tab
                stopStatusFlipAnimator();//判空已封装在其作用函数
                setFlightStatus();
            } else {

                if (isStatusAutoFlip != FlightTabHelper.isAutoFlip()) {             //改变选择其他Tab后，状态栏重新获取动画状态
                    isStatusAutoFlip = FlightTabHelper.isAutoFlip();
                    isShowStatus = FlightTabHelper.isShowStatus();
                }

                if (!isStatusAutoFlip) {                                    //关闭动画循环（初次结束）
                    stopStatusFlipAnimator();//判空已封装在其作用函数
                } else {
                    setStatusTabText(true);
                }
            }
        }

        // Sort and date are also written into the old parameter, which is then replaced by the new
        // one below.
        if (mCustomParam.getSort() != customParam.getSort()) {                             //改变排序
            mCustomParam.setSort(customParam.getSort());
        }

        if (!mDate.equals(customParam.getDate())) {                                 //改变日期
            mDate = customParam.getDate();
            mCustomParam.setDate(mDate);
        }

        //所有参数赋值
        mSort = customParam.getSort();
        mQuickSearch = customParam.getQuickSearch();
        // From here the new parameter object becomes mCustomParam, so later equals checks in
        // refresh compare against it.
        mCustomParam = customParam;

        //初始化进港、离港显示设置
        mInCustom = UserDataStore.getInstance().getIntValue("arrival_display_set");
        mOutCustom = UserDataStore.getInstance().getIntValue("departure_display_set");
        mCustomParam.setInCustom(mInCustom);
        mCustomParam.setOutCustom(mOutCustom);

        setPlanePositionTab(mIsIn);
        // Every parameter change ends in a full first-page reload.
        onFirstRefresh();
    }

    /**
     * 加载航班列表数据
     *
     * @param type 1 首次/下拉，3 上拉，4 重新刷新
     */
    private void getHttpData(final int type) {
        mFlightWord = "";//初始化flight结构
        //取消上一页的请求数据
        mCompositeDisposable.clear();

        switch (type) {
            case 1:
                mPtrFrameLayout.refreshComplete();//结束下拉刷新
                mOnLoadMoreListener.setLoadMoreEnabled(true);//开启上拉
                // For a pull-down on an all-flight tab the first shown row is the cursor; other
                // tabs always send an empty cursor for type 1.
                if (mTabName.equals("in_all") || mTabName.equals("out_all")) {
                    if (mItems != null && mItems.size() != 0) {
                        if (mItems.get(0) instanceof FlightListBo.FlightInfo) {
                            FlightListBo.FlightInfo flightInfo = (FlightListBo.FlightInfo) mItems.get(0);//获取第一个元素
                            setFlightWord(flightInfo);
                        }
                    }
                } else {
                    mFlightWord = "";
                }
                break;
            case 3:
                mPtrFrameLayout.refreshComplete();//结束下拉刷新
                mOnLoadMoreListener.setLoadMoreEnabled(true);//开启上拉
                // Load-more uses the last shown row as cursor; with an empty list the cursor stays
                // empty.
                if (mItems != null && mItems.size() != 0) {
                    if (mItems.get(mItems.size() - 1) instanceof FlightListBo.FlightInfo) {
                        FlightListBo.FlightInfo flightInfo = (FlightListBo.FlightInfo) mItems.get(mItems.size() - 1);//获取最后一个元素
                        setFlightWord(flightInfo);
                    }
                }
                break;
        }

        if (type == 1) mLayoutLoading.setVisibility(View.VISIBLE);

        // The base map carries user, tab and quick filter; the second map carries date, direction,
        // sort and cursor. HttpClient.buildParams merges them into the request.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserDataStore.getInstance().getUid());
        map.put("tab", mTabName);
        map.put("quick_search", mQuickSearch);
        Map<String, Object> mapEx = new HashMap<>();
        mapEx.put("date", mDate);
        mapEx.put("drop_down", mDropDown);
        mapEx.put("sort", mSort);
        mapEx.put("flight", mFlightWord);
        // The call runs on the io scheduler and its result is delivered on the main thread, where
        // the views are updated.
        ServiceClient.getRetrofit().create(IFlightApi.class).getFlightDisplayList(HttpClient.buildParams(map, mapEx))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<FlightListBo>() {
                    @Override
                    public void onSuccess(FlightListBo result) {
                        mLayoutLoading.setVisibility(View.GONE);
                        Logger.logInfo("FlipAnim", "onSuccess  isShowStatus=" + isShowStatus + "  isStatusAutoFlip=" + isStatusAutoFlip);
                        // On outbound tabs the header text is set again from the current flip side
                        // before the rows are replaced.
                        if (FlightTabHelper.isOutboundTab(mIsIn, mTabName)) {          //离港Tab
                            setStatusTabText(isStatusAutoFlip);
                        }
                        display(type, result);
                        // Runs after display so a flip started after a direction switch uses the
                        // new rows.
                        setFrontOrBackView();
                        // The first successful load starts the flip cycle after the two-second
                        // delay and then clears the first-flip flag.
                        if (isStatusFirstFlip) {                //首次加载后开启翻转
                            if (!isStatusCanFlip) isStatusCanFlip = true;
                            delayStartStatusFlipAnim(isStatusAutoFlip);
                            isStatusFirstFlip = false;
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorHandler.logAndShowError(getContext(), e);
                        mLayoutLoading.setVisibility(View.GONE);
                        mPtrFrameLayout.refreshComplete();
                        // Only a failed load-more enables the listener again; type 1 already
                        // enabled it before the request.
                        if (type == 3) {
                            mOnLoadMoreListener.setLoadMoreEnabled(true);//返回失败，允许上拉刷新
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering the subscription lets the next getHttpData or onDestroyView
                        // dispose it.
                        mCompositeDisposable.add(d);
                    }
                });
    }

    /**
     * 数据显示
     *
     * @param type  刷新类型 1 首次/下拉，3 上拉，4 重新刷新
     * @param bo    数据
     */
    private void display(final int type, FlightListBo bo) {

        //判断列表选择项
        if (FlightTabHelper.isOutboundTab(mIsIn, mTabName)) {
            mAdapter.setEnabled(isShowStatus);
        } else {
            mAdapter.setEnabled(true);
        }

        //判断是否多选
        mAdapter.setMultiSelect(false);
        mAdapter.setCustomParam(mCustomParam);

        //是否为TOBT模式
        if (bo.getConfig() != null) {
            // The adapter's selected flag marks TOBT mode, on only when the config reports
            // tobt_mode 1; with no config it stays as before.
            mAdapter.setSelected(bo.getConfig().getTobt_mode() == 1);
        }
        //拿到所有数据，显示
        List<FlightListBo.FlightInfo> results = bo.getList();

        // Type 4 (onRefresh) replaces the whole list, so the old rows are removed before merging.
        if (type == 4) {
            if (mItems != null) {
                mItems.clear();
            }
        }

        if (results.size() == 0) {  //0项数据

            // Rows were seen before, so an empty answer shows the no-data view only when the list
            // is in fact empty: no rows after a first-page pull-down, or at most one row after a
            // first-page up load.
            if (isLoadMore) {

                int mSize = mItems.size();
                if (mDropDown == 1 && downPage == FIRST_PAGE && mSize == 0) {
                    showLayoutNoDataView(true);
                } else if (mDropDown == 0 && upPage == FIRST_PAGE && mSize <= 1) {
                    showLayoutNoDataView(true);
                }
            } else {

                // First empty load on an all-flight tab: retry once in the pull-down direction.
                // Example: out_all returns 0 rows, so isLoadMore becomes true, mDropDown 1, page
                // equals downPage 1, and getHttpData(1) runs again; if that also returns 0 rows,
                // the branch above sees mDropDown 1, downPage 1 and size 0 and shows the no-data
                // view.
                if (mDropDown == 0 && page == FIRST_PAGE && isAllFlight()) {
                    isLoadMore = true;
                    mDropDown = 1;
                    page = downPage;
                    if (mItems.size() != 0) {
                        mItems.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    getHttpData(1);
                } else {
                    showLayoutNoDataView(true);
                }
            }

            // An empty load-more answer stops further load-more calls.
            if (type == 3) {
                mOnLoadMoreListener.setHasMore(false);     //没有更多，禁止上拉刷新
            }

        } else {    //不为0项数据

            isLoadMore = true;
            showLayoutNoDataView(false);
            // When every returned row is already in the list (by FlightInfo equals) nothing is
            // merged and the page counters stay put.
            if (!mItems.containsAll(results)) {     //数据不同步
                List<FlightListBo.FlightInfo> resultList = new ArrayList<>();
                if (mDropDown == 1) {                //下拉刷新的情况：临时数组保存
                    // Pull-down rows go in front; the forward walk keeps the first copy of each
                    // duplicate, so a row that also came back in this answer keeps its new
                    // version.
                    mItems.addAll(0, results);

                    for (Object item : mItems) {
                        if (item instanceof FlightListBo.FlightInfo) {
                            FlightListBo.FlightInfo flightInfo = (FlightListBo.FlightInfo) item;
                            if (!resultList.contains(flightInfo)) {//不重复添加
                                if (mIsSelectAll && !flightInfo.isSelected()) {
                                    flightInfo.setSelected(true);
                                }
                                resultList.add(flightInfo);
                            }
                        }
                    }

                } else {                            //上拉刷新的情况：临时数组保存
                    // Up direction on the first page starts from an empty list.
                    if (page == FIRST_PAGE) {
                        if (mItems.size() != 0) {
                            mItems.clear();
                        }
                    }
                    mItems.addAll(results);
                    // The backward walk keeps the last copy of each duplicate, and the reverse
                    // puts the rows back in order. Example: list A,B plus answer B,C gives
                    // A,B,B,C; walking back collects C,B,A with the B from the answer, and
                    // reversing gives A,B,C.
                    for (int i = mItems.size() - 1; i >= 0; i--) {
                        Object item = mItems.get(i);
                        if (item instanceof FlightListBo.FlightInfo) {
                            FlightListBo.FlightInfo flightInfo = (FlightListBo.FlightInfo) item;
                            if (!resultList.contains(flightInfo)) {//不重复添加
                                if (mIsSelectAll && !flightInfo.isSelected()) {
                                    flightInfo.setSelected(true);
                                }
                                resultList.add(flightInfo);
                            }
                        }
                    }
                    Collections.reverse(resultList);
                }

                // The deduplicated list replaces the contents of mItems, the list the adapter
                // holds.
                if (mItems.size() != 0) mItems.clear();
                mItems.addAll(resultList);
                mAdapter.notifyDataSetChanged();
                // If every row is followed or selected, select-all is switched on and the parent
                // gets the total; otherwise the parent gets the count isAllAttention just worked
                // out.
                if (isAllAttention(resultList)) {
                    mIsSelectAll = true;
                    if (isFlightListFragment()) {
                        ((FlightListFragmentNew) getParentFragment()).setSelectedAllWithAttention(resultList.size());
                    }
                } else {
                    setSelectNum(mAttentionNum);
                }

                // Under select-all every merged row was marked selected, so the count is the list
                // size.
                if (mIsSelectAll) setSelectNum(resultList.size());

                // Only the direction of this request moves its page counter forward.
                if (mDropDown == 0) {               //页面上移，则上拉侧+1（后移），
                    upPage++;
                } else if (mDropDown == 1) {        //页面下拉，则下拉侧+1（提前，上一页），
                    downPage++;
                }

            } else if (type == 3) {
                mOnLoadMoreListener.setHasMore(false);
            }

        }

        // Tab counts are forwarded even when the answer had no rows.
        setTabNum(bo.getCount());
    }

    //</editor-fold>

    //<editor-fold desc="业务处理">

    private void setTabNum(FlightListBo.Count count) {
        if (count != null) {
            // A null count, or a parent that is not FlightListFragmentNew, leaves the tab badges
            // unchanged.
            if (isFlightListFragment()) ((FlightListFragmentNew) getParentFragment()).setFlightTabNum(count);
        }
    }

    /**
     * 显示/隐藏无航班数据视图，航班列表
     */
    private void showLayoutNoDataView(boolean isShowNoDataView) {
        if (isShowNoDataView) {
            mVsNoFlightDisplay.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mVsNoFlightDisplay.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 由指定航班拼出请求参数 flight
     */
    private void setFlightWord(FlightListBo.FlightInfo firstInfo) {
        if (firstInfo == null) return;

        // The cursor joins the flight id, the scheduled, estimated and actual departure and
        // arrival times, the status code and the group with "|", nine fields in order.
        mFlightWord = firstInfo.getFid() + "|"+firstInfo.getScheduled_deptime() +
                "|" + firstInfo.getScheduled_arrtime() +
                "|" + firstInfo.getEstimated_deptime() +
                "|" + firstInfo.getEstimated_arrtime() +
                "|" + firstInfo.getActual_deptime() +
                "|" + firstInfo.getActual_arrtime()+
                "|" + firstInfo.getFlight_status_code()+
                "|" + firstInfo.getGroup()
                ;
        // For the listed departure-related tabs a tenth field, zw_deptime, is added after the
        // group.
        if (mTabName.equals("out_all") || mTabName.equals("locally")
                || mTabName.equals("out_delay") || mTabName.equals("out_delaying") || mTabName.equals("out_delayed")
                || mTabName.equals("departured")) {
            mFlightWord = mFlightWord + "|" + firstInfo.getZw_deptime();                       //离港相关Tab追加zw_deptime
        }
    }


    /**
     * 判断是否是全部Tab（离、进港）
     */
    private boolean isAllFlight() {
        // Written with the literal first so a null tab name gives false.
        return "in_all".equals(mTabName) || "out_all".equals(mTabName);
    }

    /**
     * 判断是否是航班列表页
     */
    private boolean isFlightListFragment() {
        return (getParentFragment() != null) && (getParentFragment() instanceof FlightListFragmentNew);
    }

    /**
     * 切换Tab后根据设置更新状态栏及翻转动画
     */
    private void setStatusByChangeOutTab() {
        // Only outbound tabs have a flip; on other tabs this method changes nothing.
        if (FlightTabHelper.isOutboundTab(mIsIn, mTabName)) {            //是离港Tab
            if (isStatusAutoFlip != FlightTabHelper.isAutoFlip()) {             //改变选择其他Tab后，状态栏重新获取动画状态
                isStatusAutoFlip = FlightTabHelper.isAutoFlip();
                isShowStatus = FlightTabHelper.isShowStatus();
            }

            // The header is set right away, and then either the cycle restarts or the animation
            // stops and the rows follow the stored side.
            setStatusTabText(isStatusAutoFlip);
            if (isStatusAutoFlip) {                     //正常开启动画循环
                setCanFlipAndDelayStartStatusAnim();
            } else {                                    //关闭动画循环（初次结束）
                isShowStatus = FlightTabHelper.isShowStatus();
                stopStatusFlipAnimator();//判空已封装在其作用函数
                // The adapter is refreshed only when its enabled flag does not yet match the side
                // being shown.
                if (mAdapter.isEnabled() != isShowStatus) {
                    mAdapter.setEnabled(isShowStatus);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void setCanFlipAndDelayStartStatusAnim() {
        // Re-allows flipping and starts the next flip after the usual two-second delay.
        if (!isStatusCanFlip) isStatusCanFlip = true;
        delayStartStatusFlipAnim(isStatusAutoFlip);
    }
    //</editor-fold>

    //<editor-fold desc="View处理">

    /**
     * 进出港切换后，离港Tab重新开启状态栏翻转动画
     */
    private void setFrontOrBackView() {
        //根据进出港Tab切换（是离港可翻转标志）
        if (isInOutChange) {
            // Runs once per direction switch: on an outbound tab it re-allows flipping when auto
            // flip is on and schedules the delayed start, then clears the switch flag.
            if (FlightTabHelper.isOutboundTab(mIsIn, mTabName)) {
                if (isStatusAutoFlip && !isStatusCanFlip) isStatusCanFlip = true;
                delayStartStatusFlipAnim(isStatusAutoFlip);
            }
            isInOutChange = false;
        }
    }


    /**
     * 设置机位列标题（机位/行李转盘/跑道/登机口）
     */
    private void setPlanePositionTab(int mIsIn) {
        // Outbound has two column titles, inbound three; other values of mIsIn or of the setting
        // leave the title as it was.
        if (mIsIn == 0) {//离港
            switch (mOutCustom) {
                case 0:
                    mTvPlanePosition.setText(getString(R.string.parking2));
                    break;
                case 1:
                    mTvPlanePosition.setText(getString(R.string.setting_boarding_gate));
                    break;
            }
        } else if (mIsIn == 1) {//进港
            switch (mInCustom) {
                case 0:
                    mTvPlanePosition.setText(getString(R.string.parking2));
                    break;
                case 1:
                    mTvPlanePosition.setText(getString(R.string.baggage_turntable_setting));
                    break;
                case 2:
                    mTvPlanePosition.setText(getString(R.string.runway));
                    break;
            }
        }
    }

    private void showSelectRefresh(final boolean showSelect) {
        // With no rows neither the adapter nor the select text changes.
        if (mItems != null) {
            if (mItems.size() != 0) {
                mAdapter.setHasChanged(showSelect);

                mAdapter.notifyDataSetChanged();
                showSelectTab(showSelect);
            }
        }
    }

    /**
     * 进入、退出选择栏时显示或隐藏“选择航班” TextView
     *
     * @param b 是否显示
     */
    private void showSelectTab(final boolean b) {
        mTvFlightSelect.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * 状态栏显示“状态”并清除背景
     */
    private void setFlightStatus() {
        // The plain header for non-flipping tabs: status text with the flip background removed.
        mTvStatus.setText(getString(R.string.status));
        if (mTvStatus.getBackground() != null) mTvStatus.setBackground(null);
    }

    private void setFlightAttention() {
        // Called after the attention request succeeds: every selected row not yet followed is
        // marked as followed, matching the ids getFids sent.
        if (null != mItems) {
            if (mItems.size() != 0) {
                int size = mItems.size();
                for (int i = 0; i < size; i++) {
                    if (mItems.get(i) instanceof FlightListBo.FlightInfo) {
                        FlightListBo.FlightInfo flight = (FlightListBo.FlightInfo) mItems.get(i);
                        if(!flight.isFlightAttention() && flight.isSelected()){
                            flight.setFlightAttention(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * 停止翻转后按当前Tab设置状态栏文字
     */
    private void setFlightStatusWithStopFlipAnimator() {
        // Header text for the moment a flip stops: plain status on non-outbound tabs, otherwise
        // the side chosen by isShowStatus.
        if (!FlightTabHelper.isOutboundTab(mIsIn, mTabName)) {
            setFlightStatus();
        } else {//始终跟着当前前台状态
            setStatusTabText(isStatusAutoFlip);
        }
    }


    private void setSelectNum() {
        int selNum = 0;
        // Counts selected FlightInfo rows and sends that number to the parent through the overload
        // below.
        for (Object item : mItems) {
            if (item instanceof FlightListBo.FlightInfo) {
                FlightListBo.FlightInfo flight = (FlightListBo.FlightInfo) item;
                if (flight.isSelected()) {
                    selNum++;
                }
            }
        }
        setSelectNum(selNum);
    }

    private void setSelectNum(int selNum) {
        mSelectFlightNum = selNum;
        // The count is stored even when there is no FlightListFragmentNew parent to report to.
        if (isFlightListFragment()) ((FlightListFragmentNew) getParentFragment()).setSelectNum(selNum);
    }

    private void setStatusTabText(boolean isFilp) {
        // The text depends on isShowStatus and the background on whether auto flip is on, so a
        // stopped header has no tinted background.
        if (isShowStatus) {
            setFlightStatus();
        } else {
            mTvStatus.setText(getString(R.string.zw_dep_time));
        }

        if (isFilp) {
            mTvStatus.setBackgroundColor(getResources().getColor(isFidsDarkStyle ? R.color.bg_21625e : R.color.gray_dedede));
        } else {
            mTvStatus.setBackground(null);
        }
    }

    //目的地/来自、计划时间及延误列处理
    private void setDestinationOrDepartureTabAndDelayTimeTab(int mIsIn) {
        // Column titles follow the direction; a direction other than 0 or 1 leaves them unchanged.
        if (mIsIn == 0) {//离港，设置去向
            mTvDestinationOrDeparture.setText(getString(R.string.place_destination));
            mTvPlanTime.setText(getString(R.string.plan_dep_time));
        } else if (mIsIn == 1) {//进港，设置来自
            mTvDestinationOrDeparture.setText(getString(R.string.place_here));
            mTvPlanTime.setText(getString(R.string.plan_arr_time));
        }

        // Only at the airport AirportChecks reports here, outbound swaps the position number
        // column for the delay column and inbound does the reverse.
        if (AirportChecks.isHghAirport()) {
            if (mIsIn == 0) {//离港时显示延时
                mTvPlaneNum.setVisibility(View.GONE);
                tvDelayTime.setVisibility(View.VISIBLE);
            } else {//进港时显示机位
                mTvPlaneNum.setVisibility(View.VISIBLE);
                tvDelayTime.setVisibility(View.GONE);
            }
        }
    }


    //</editor-fold>

    //<editor-fold desc="航班及动画处理">
    private void startStatusAnim() {
        // Schedules one flip after one second; while a timer is pending a second call adds
        // nothing, so flips do not stack.
        if (mStatusAnimDisposable == null || mStatusAnimDisposable.isDisposed()) {
            mStatusAnimDisposable = Observable.timer(1000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long s) {
                            // At fire time the flip runs only if the view and animation exist and
                            // auto flip is still on.
                            if (mTvStatus != null && mStatusFlipAnim != null && isStatusAutoFlip) {
                                mTvStatus.startAnimation(mStatusFlipAnim);
                            }
                            // Disposing itself lets the next startStatusAnim schedule a new timer.
                            if (mStatusAnimDisposable != null) {
                                mStatusAnimDisposable.dispose();
                            }
                        }
                    });
        }
    }

    /**
     * 接口刷新
     *
     * @param supportParam 航班列表TabFragment所需要的bean
     */
    @Override
    public void refresh(CustomParam supportParam) {
        // Uses CustomParam equals; an equal parameter causes no reload at all.
        if (mCustomParam != null && !mCustomParam.equals(supportParam)) {
            Logger.logInfo("CustomParam", "CustomParam is not same");
            listButtonRefresh(supportParam);
        } else {
            Logger.logInfo("CustomParam", "CustomParam is same");
        }
    }

    /**
     * 带选项显示的刷新
     *
     * @param cusParam         航班列表TabFragment所需要的bean
     * @param isShowSelectTab  是否显示选项栏
     * @param isAllSelect      是否全选
     */
    @Override
    public void refreshWithShowSelectLayout(CustomParam cusParam, boolean isShowSelectTab, boolean isAllSelect) {
        // A changed parameter first moves the adapter into or out of selection mode, then reloads;
        // an unchanged one only updates selection mode and the header.
        if (mCustomParam != null && !mCustomParam.equals(cusParam)) {
            if (mAdapter.isHasChanged() != isShowSelectTab) {
                mAdapter.setHasChanged(isShowSelectTab);
                showSelectTab(isShowSelectTab);
            }
            listButtonRefresh(cusParam);
        } else {
            if (mAdapter.isHasChanged() != isShowSelectTab) showSelectRefresh(isShowSelectTab);
            setStatusByChangeOutTab();
        }

        // The select-all flag is taken from the caller and the count sent again from the rows as
        // they are.
        mIsSelectAll = isAllSelect;
        if (mItems != null && mItems.size() != 0) {
            setSelectNum(); //更新选择数量
        }
    }

    /**
     * 快速筛选改变时的刷新
     */
    public void quickSearchChangeRefresh(CustomParam cusParam, boolean isShowSelectTab, boolean isAllSelect) {
        // Setting showAll false before the refresh lets the adapter apply the quick filter to the
        // new list.
        mAdapter.setShowAll(false);
        refreshWithShowSelectLayout(cusParam, isShowSelectTab, isAllSelect);
    }

    /**
     * 全选时的刷新方法
     */
    public void selectAllRefresh(boolean isSelectAll) {
        // Select mode is switched on, and only rows whose selected flag actually changes get an
        // item notification.
        mIsSelectAll = isSelectAll;
        mAdapter.setHasChanged(true);
        if (mItems != null && mItems.size() != 0) {
            int size = mItems.size();
            for (int i = 0; i < size; i++) {
                if (mItems.get(i) instanceof FlightListBo.FlightInfo) {
                    FlightListBo.FlightInfo flight = (FlightListBo.FlightInfo) mItems.get(i);
                    if (isSelectAll) {//选择关注项---全选 flight
                        if (!flight.isSelected()) {
                            flight.setSelected(true);
                        } else continue;
                    } else {  //选择关注项---取消选择全部 flight
                        if (!flight.isSelected()) {
                            continue;
                        } else {
                            flight.setSelected(false);
                        }
                    }
                    mAdapter.notifyItemChanged(i);
                }
            }
            // The count is then worked out again from the rows and sent to the parent.
            setSelectNum(); //更新选择数量
        }
    }

    /**
     * 判断当前已选项目是否全部选中
     */
    @Override
    public boolean isSelectAll() {
        // An empty or null list never counts as fully selected.
        if (mItems != null && mItems.size() != 0) {
            int size = mItems.size();
            int selectedNum = 0;
            int unSelectedNum = 0;
            for (Object item : mItems) {
                if (item instanceof FlightListBo.FlightInfo) {
                    FlightListBo.FlightInfo flight = (FlightListBo.FlightInfo) item;
                    if (flight.isSelected()) {
                        selectedNum++;
                    } else {
                        unSelectedNum++;
                    }
                }
            }
            // The size includes every item, but the second test makes the result true whenever no
            // FlightInfo row is unselected. Example: two selected rows give true; one selected and
            // one unselected give false.
            return selectedNum == size || unSelectedNum == 0;
        }
        return false;
    }

    /**
     * 选择显示项时的刷新方法
     */
    public void showSelectRefresh() {
        // Enters selection mode, and when every row is already selected tells the parent to show
        // its select-all button.
        showSelectRefresh(true);
        if (isSelectAll()) {
            mIsSelectAll = true;
            if (isFlightListFragment()) ((FlightListFragmentNew) getParentFragment()).setSelectAllButton();
        }
    }

    /**
     * 取消选择项时的刷新方法
     */
    public void cancelRefresh(boolean isSelectAll) {
        // Leaves selection mode and clears select-all; row flags stay as they are.
        mIsSelectAll = false;
        mAdapter.setHasChanged(false);
        mAdapter.notifyDataSetChanged();
        showSelectTab(false);
    }

    /**
     * 设置项改变时的刷新
     */
    @Override
    public void settingChangeRefresh(CustomParam cusParam) {
        // The backward page is reset even when the parameter turns out to be equal and no reload
        // happens.
        downPage = FIRST_PAGE;
        if (mCustomParam != null && !mCustomParam.equals(cusParam)) {
            //设置进港、离港显示
            mInCustom = cusParam.getInCustom();
            mCustomParam.setInCustom(mInCustom);

            mOutCustom = cusParam.getOutCustom();
            mCustomParam.setOutCustom(mOutCustom);

            setPlanePositionTab(mIsIn);
            mTerminal = cusParam.getTerminal();
            mFlightAttribute = cusParam.getAttribute();
            mFlightType = cusParam.getRoute();
            mAirline = cusParam.getAirline();
            mParking = cusParam.getParkType();
            mCustomParam.setTerminal(mTerminal);
            mCustomParam.setAttribute(mFlightAttribute);
            mCustomParam.setRoute(mFlightType);
            mCustomParam.setAirline(mAirline);
            mCustomParam.setParkType(mParking);
            // Setting the first-flip flag lets the next successful load restart the flip cycle.
            isStatusFirstFlip = true;
            onFirstRefresh();
        }
    }

    /**
     * 清空列表并重新加载
     */
    @Override
    public void onRefresh() {
        // Same reset as onFirstRefresh, but type 4 shows no loading overlay.
        isLoadMore = false;
        mDropDown = 0;
        upPage = FIRST_PAGE;
        page = upPage;
        mFlightWord = "";
        if (mItems != null) {
            // The list is emptied at once, not only when it has rows; display clears it again for
            // type 4 before merging.
            mItems.clear();
            mAdapter.notifyDataSetChanged();
        }
        getHttpData(4);
    }

    /**
     * 禁止状态栏翻转并停止动画
     */
    public void setCanNotFlip() {
        // Clearing the flag before stopping lets a flip that is already running see it in
        // onAnimationEnd and a pending delayed start reset it.
        if (isStatusCanFlip) isStatusCanFlip = false;
        stopStatusFlipAnimator();
    }

    /**
     * 航班关注接口返回刷新
     *
     * @param isStatusAttention                   是否是全选
     * @param refreshCallback                     回调接口
     */
    public void attentionRefresh(boolean isStatusAttention, RefreshListener.RefreshCallback refreshCallback) {
        // Select-all is dropped first, then selected rows not yet followed are sent to the
        // attention API.
        mIsSelectAll = false;
        attentionAllFlight(refreshCallback);
    }

    private boolean isAllAttention(List<FlightListBo.FlightInfo> flightList) {
        // Returns false for an empty list without touching mAttentionNum.
        if (flightList == null || flightList.size() == 0) return false;
        mAttentionNum = 0;
        for (Object item : flightList) {
            if (item instanceof FlightListBo.FlightInfo) {
                FlightListBo.FlightInfo flight = (FlightListBo.FlightInfo) item;
                // A row counts when it is followed or selected. Example: three rows, two followed
                // and one selected, give 3, equal to the size, so true.
                if (flight.isFlightAttention() || flight.isSelected()) mAttentionNum++;
            }
        }
        return mAttentionNum == flightList.size();
    }

    private void attentionAllFlight(final RefreshListener.RefreshCallback callback) {
        final String fids = getFids();
        // With no selected row left to follow there is no request and the callback is not called.
        if (TextUtils.isEmpty(fids)) return;

        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserDataStore.getInstance().getUid());
        map.put("fid", fids);

        ServiceClient.getRetrofit().create(IFlightApi.class).attentionFlight(HttpClient.buildParams(map, null))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<SimpleResponseModel>(getActivity(), true) {
                    @Override
                    public void onSuccess(SimpleResponseModel result) {
                        // On success the rows are marked as followed locally, the attention list's
                        // refresh time is reset, and the caller is told.
                        ToastUtils.showToastThrottled(getString(R.string.attention_flight_success));
                        setFlightAttention();
                        FragmentFAttentionListNew.resetRefreshTime();//用于重置下次刷新关注列表时间
                        if (null != callback) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorHandler.logAndShowError(getContext(), e);
                    }
                });
    }

    /**
     * 获取已选中但未关注的航班的fid
     * @return 以逗号分隔的fid，无数据时为null
     */
    private String getFids() {
        // Reads the adapter's items, which are the same list as mItems since initView.
        if (null == mAdapter || mAdapter.getItems().isEmpty()) return null;

        StringBuilder fidBuilder = new StringBuilder();
        List<?> flightList = mAdapter.getItems();
        int size = flightList.size();

        for (int i = 0; i < size; i++) {        //获取已选中但未关注航班fid
            if (flightList.get(i) instanceof FlightListBo.FlightInfo) {
                FlightListBo.FlightInfo flight = (FlightListBo.FlightInfo) flightList.get(i);
                // Only rows that are selected and not yet followed are joined with commas.
                // Example: selected unfollowed rows with fids 1 and 3 and a followed row between
                // them give "1,3"; with no match the result is an empty string.
                if (!flight.isFlightAttention() && flight.isSelected()) {
                    if (fidBuilder.length() > 0) fidBuilder.append(",");
                    fidBuilder.append(flight.getFid());
                }
            }
        }
        return fidBuilder.toString();
    }

    //</editor-fold>

    //<editor-fold desc="右上角动画方法">

    /**
     * PrepareFetchData for tab
     */
    private void prepareFetchData() {
        // Loads only when visible and view-ready, and only once.
        if (isVisibleToUser && isViewInitiated && !isDataInitiated) {
            onFirstRefresh();
            isDataInitiated = true;
        }
    }

    private void setFlipAnimator() {

        mStatusFlipAnim = new FlipAnimation();
        // Each flip takes two seconds; delayStartStatusFlipAnim waits two more before the next
        // one.
        mStatusFlipAnim.setDuration(2000L);
        mStatusFlipAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // At the start of a flip the side is inverted and the rows are put into
                // multi-select while the header turns, enabled only when the new side is the
                // status side.
                isShowStatus = !isShowStatus;
                mAdapter.setMultiSelect(true);
                mAdapter.setEnabled(isShowStatus);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end callback can arrive after the activity is gone, so it returns early
                // then.
                if (getActivity () == null) return;
                setFlightStatusWithStopFlipAnimator();
                // The cycle goes on when flipping is allowed, or when multiSelect differs from
                // that flag. Example: after setCanNotFlip the flag is false while multiSelect is
                // still true from the start callback, so the delayed start runs; it sees the flag
                // false, stops, and sets it back to true.
                if ( (isStatusCanFlip||mAdapter.isMultiSelect() != isStatusCanFlip)) {
                    mAdapter.setMultiSelect(false);
                    mAdapter.setEnabled(isShowStatus);
                    mAdapter.notifyDataSetChanged();
                    delayStartStatusFlipAnim(isStatusAutoFlip);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mStatusFlipAnim.setListener(new FlipListenerAdapter() {
            @Override
            public void onProgress(float progress) {
                // Past the halfway point of the turn the header text is set again, so the new side
                // shows as the card turns over.
                if (progress > .5f && progress < 1f) setStatusTabText(isStatusAutoFlip);
            }
        });

        mTvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do something only on outbound tabs and are handled one second later, with
                // taps in between ignored.
                if (FlightTabHelper.isOutboundTab(mIsIn, mTabName)) {
                    if (mStatusClickDisposable == null || mStatusClickDisposable.isDisposed()) {
                        mStatusClickDisposable = Observable.timer(1L, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long s) {

                                        // The new auto-flip choice is stored in FlightTabHelper so
                                        // other tabs and later loads read the same value.
                                        isStatusAutoFlip = !isStatusAutoFlip;
                                        FlightTabHelper.setAutoFlip(isStatusAutoFlip);
                                        setStatusTabText(isStatusAutoFlip);
                                        if (isStatusAutoFlip) {
                                            if (!isStatusCanFlip) isStatusCanFlip = true;
                                            startStatusAnim();
                                        } else {
                                            if (isStatusCanFlip) isStatusCanFlip = false;
                                            stopStatusFlipAnimator();//判空已封装在其作用函数
                                            // Turning auto flip off also stores the side now
                                            // shown, so the header stays on it.
                                            FlightTabHelper.setShowStatus(isShowStatus);
                                        }
                                        if (mStatusClickDisposable != null) mStatusClickDisposable.dispose();
                                    }
                                });
                    }
                }
            }
        });

        // With auto flip on, the header always starts on the status side; otherwise it uses the
        // stored side.
        isStatusAutoFlip = FlightTabHelper.isAutoFlip();
        isShowStatus = isStatusAutoFlip ? true : FlightTabHelper.isShowStatus();
        if (FlightTabHelper.isOutboundTab(mIsIn, mTabName)) {
            setStatusTabText(isStatusAutoFlip);
        }
    }

    /**
     * 停止状态栏翻转动画
     */
    private void stopStatusFlipAnimator() {
        Logger.logInfo("FlipAnim", "stopStatusAnim, isShowStatus=" + isShowStatus + "  isStatusAutoFlip=" + isStatusAutoFlip);
        // Cancels the running flip, puts the header text back for the current tab and stops the
        // row animations in the binder.
        if (null != mStatusFlipAnim) mStatusFlipAnim.cancelAnimation();
        setFlightStatusWithStopFlipAnimator();
        if (mViewBinder != null) mViewBinder.stopAnimations();
    }

    /**
     * 延迟开启状态栏翻转动画
     */
    @SuppressLint("CheckResult")
    private void delayStartStatusFlipAnim(boolean isAutoFlipStatus) {
        //离港才自动翻转
        if (isAutoFlipStatus && FlightTabHelper.isOutboundTab(mIsIn, mTabName))
            Observable.just(1).delay(2000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer o) {
                            if (getActivity () == null) return;
                            // After two seconds a flip is scheduled only if auto flip and flipping
                            // are both still allowed; if flipping was blocked meanwhile, the
                            // animation is stopped and the flag set back to true.
                            if (isStatusAutoFlip && isStatusCanFlip) startStatusAnim();
                            if (!isStatusCanFlip) {
                                Logger.logInfo("FlipAnim", "delay stopStatusAnim");
                                stopStatusFlipAnimator();//判空已封装在其作用函数
                                isStatusCanFlip = true;
                            }
                        }
                    });
    }

    //</editor-fold>

    //<editor-fold desc="EventBus">

    /**
     * 航班数据两分钟刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void afterTwoMinRefresh(DisplayAfterTwoMinRefreshEvent event) {
        // Tabs that are not visible skip the periodic refresh.
        if (!getUserVisibleHint()) {
            //如果当前Tab不可见，就不用再刷新了
            return;
        }

        // After a settings change this round is skipped and the change flag is cleared.
        boolean isChangeCus = FlightTabHelper.isNewCustom();
        if (!isChangeCus) {
            // Outbound tabs put the rows back to the current side; a plain event only restarts the
            // flip, and the two-minute event reloads from page one with the first-flip state
            // reset.
            if (FlightTabHelper.isOutboundTab(mIsIn, mTabName)) {
                mAdapter.setMultiSelect(false);
                mAdapter.setEnabled(isShowStatus);
                mAdapter.notifyDataSetChanged();
                Logger.logInfo("FlipAnim", "afterTwoMinRefresh  isShowStatus=" + isShowStatus + "  isStatusAutoFlip=" + isStatusAutoFlip);
                setStatusTabText(isStatusAutoFlip);
                if (!event.isAfterTwoMin()) {
                    if (isStatusAutoFlip) {
                        if (!isStatusCanFlip) isStatusCanFlip = true;
                        startStatusAnim();
                    }
                } else {
                    isStatusFirstFlip = true;
                    onFirstRefresh();
                }
            } else {

                // Other tabs show the plain status header and reload only on the two-minute event.
                setFlightStatus();
                if (event.isAfterTwoMin()) onFirstRefresh();
            }
        }
        if (isChangeCus) FlightTabHelper.setNewCustom(false);    //是否变更了设置
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void singleSelect(SelectAllEvent event) {
        if (!getUserVisibleHint()) return;

        // Select-all stays on only if the event says so and every row really is selected.
        mIsSelectAll = event.isSelectAll() && isSelectAll();//判断所选是否全选 & 事件的状态

        if (mItems != null && mItems.size() != 0) {
            setSelectNum();
        }
    }


    /**
     * 航班关注
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void flightAttention(FlightAttentionEvent event) {
        if (mItems == null || mItems.size() == 0) return;

        String fid = event.getFid();
        boolean isAttention = event.isAttention();
        int size = mItems.size();
        if (isAttention) {
            // Fids are matched ignoring case, and only the first matching row changes; the count
            // goes up only when a flag actually changed.
            for (int i = 0; i < size; i++) {
                if (mItems.get(i) instanceof FlightListBo.FlightInfo) {
                    FlightListBo.FlightInfo flight = (FlightListBo.FlightInfo) mItems.get(i);
                    if (!StringUtils.isEmpty(fid) && fid.equalsIgnoreCase(flight.getFid())) {

                        if (!flight.isFlightAttention() || !flight.isSelected()) {
                            flight.setFlightAttention(true);
                            flight.setSelected(true);
                            mAdapter.notifyItemChanged(i);
                            mSelectFlightNum++;
                        }
                        break;
                    }
                }
            }

            if (mSelectFlightNum > 0) {
                setSelectNum(mSelectFlightNum);
                // The parent is told that everything is selected when the count reaches the number
                // of items in the list.
                if (mSelectFlightNum == size && isFlightListFragment()) ((FlightListFragmentNew) getParentFragment()).setSelectedAllTrue();
            }
        } else {
            // The first matching row is cleared, and the count goes down on any match, whether or
            // not its flags were set.
            for (int i = 0; i < size; i++) {
                if (mItems.get(i) instanceof FlightListBo.FlightInfo) {
                    FlightListBo.FlightInfo flight = (FlightListBo.FlightInfo) mItems.get(i);
                    if (!StringUtils.isEmpty(fid) && fid.equalsIgnoreCase(flight.getFid())) {

                        if (flight.isFlightAttention() || flight.isSelected()) {
                            flight.setFlightAttention(false);
                            flight.setSelected(false);
                            mAdapter.notifyItemChanged(i);
                        }
                        mSelectFlightNum--;
                        break;
                    }
                }
            }

            // Deselection is reported to the parent only while the count is not negative.
            if (mSelectFlightNum >= 0) {
                setSelectNum(mSelectFlightNum);
                if (isFlightListFragment()) ((FlightListFragmentNew) getParentFragment()).setSelectedAll(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void flightScheduleAttention(FlightScheduleAttentionEvent event) {
        if (mItems == null || mItems.size() == 0) return;

        String fid = event.getFid();
        boolean isAttention = event.isAttention();
        int size = mItems.size();

        // Only the schedule-attention flag of the first matching row changes; selection counts are
        // left as they are.
        for (int i = 0; i < size; i++) {
            if (mItems.get(i) instanceof FlightListBo.FlightInfo) {
                FlightListBo.FlightInfo flight = (FlightListBo.FlightInfo) mItems.get(i);
                if (!StringUtils.isEmpty(fid) && fid.equalsIgnoreCase(flight.getFid())) {
                    flight.setFlightSchedultAttention(isAttention);
                    break;
                }
            }
        }
    }
    //</editor-fold>

    /**
     * 获取当前Tab
     */
    public String getCurrentTab() {
        // The tab name now used for requests; listButtonRefresh replaces it when the parent sends
        // a new parameter.
        return mTabName;
    }

}
