/*
 * Shows one tab of a paged flight list, fetching pages through IFlightApi into mItems, which backs
 * a MultiTypeAdapter. Every fetch goes through getHttpData with a load type: 1 for a full reload,
 * 2 for pull-to-refresh and 3 for load-more. display then merges the result according to that type
 * and switches between the loading, empty and list views. On some tabs, initActionOfRefresh makes
 * pull-to-refresh prepend an earlier page instead of replacing the list. Reloads triggered by
 * resume, page selection, unhiding or auto refresh happen only when the per-tab timestamp is out
 * of time, and each successful load marks it again.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.refresh.LoadMoreListener;
import com.zenverio.goms.appfmk.view.refresh.PtrFlightListFrameLayout;
import com.zenverio.goms.appfmk.view.refresh.RefreshHeaderView;
import com.zenverio.goms.kmg.activity.FlightListTimeSortActivity;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.FlightListAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.FlightListModel;
import com.zenverio.goms.kmg.model.json.ModelFlightItem;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingMulti;
import com.zenverio.goms.kmg.util.AppManager;
import com.zenverio.goms.kmg.util.FlightListHelper;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;
import me.grantland.widget.AutofitTextView;

/**
 * 类 名 称：航班列表
 */
public class FlightListTabBaseFragment extends DAFragmentBase implements IFlightList {
    private static final String KEY_TAB_INDEX = "key_tab_index";
    private static final String KEY_TAB_ATTRIBUTE = "key_tab_attribute";
    private static final String KEY_RUNWAY_AND_GATE_TYPE = "key_runway_and_gate_type";

    /**
     * Column types used by setTabName and the item binder's sort mode; any other value falls back
     * to the parking title.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_RUNWAY = 1;
    public static final int TYPE_GATE = 2;
    public static final int TYPE_RUNWAY_GATE = 3;
    public static final int TYPE_BAGGAGE_TURNTABLE = 4;

    private PtrFlightListFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;

    private ArrayList<ModelFlightItem> mItems;
    private MultiTypeAdapter mAdapter;
    private LoadMoreListener mOnLoadMoreListener;

    /**
     * Page number of the last page appended by load-more. Any reload that replaces the list sets
     * it back to 1.
     */
    private int mPage = 1;
    /**
     * The same list object is handed to FlightListAdapter, so getDepartList refills it in place
     * instead of replacing it.
     */
    private List<Integer> listDepart = new ArrayList<>();
    private FlightListAdapter listItemViewBinder;

    private int mTabAttribute;
    private View mLabelLayout;
    /**
     * When true, pull-to-refresh asks for the items before the first one held and prepends them,
     * instead of reloading from page 1.
     */
    private boolean mIsLoadPreviousPageData;

    private int[] flightIn = new int[]{1, 5, 6, 7, 9};             // 航班-进港
    private int[] mMixtureFlight = new int[]{3, 11}; //混合航班

    private ViewStub viewStub;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Records that the empty view was shown, so a later non-empty result knows it must hide that
     * view.
     */
    private boolean isShowNoDataView = false;

    /**
     * Updated on every scroll; onAutoRefresh waits until 60 seconds after the last scroll before
     * reloading.
     */
    private long mLastTimeOfDragView;

    /**
     * In and out scheduled counts from the last response, shown in the pull header while a
     * previous page loads.
     */
    private int mInPlanNum;
    private int mOutPlanNum;
    /**
     * Sort field and direction returned by FlightListTimeSortActivity. Both must be non-empty
     * before they are sent with a request.
     */
    private String mTimeSortName = null;
    private String mTimeSortType = null;

    // 记录列表最后一次滚动的时间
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
     * For null or empty results, a full reload shows the no-flight view, and pull-to-refresh
     * either toasts (previous-page mode) or shows that view. Load-more only disables further
     * loading. Non-empty results replace mItems for types 1 and 2 (unless prepending) and append
     * for type 3.
     */
    private void display(int loadType, List<ModelFlightItem> list) {
        if (list == null || list.size() == 0) {
            switch (loadType) {
                case 1:

                    mLayoutLoading.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);

                    getLayoutNoDataView();
                    isShowNoDataView = true;
                    mLayoutNoData.setVisibility(View.VISIBLE);
                    ViewUtils.setEmptyText(mLayoutNoData, GOMSApplication.appContext.getString(R.string.no_flight));
                    break;

                case 2:
                    mPtrFrameLayout.refreshComplete();

                    isShowNoDataView = !mIsLoadPreviousPageData;
                    if (mIsLoadPreviousPageData) {
                        Toast.makeText(getContext(), getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        getLayoutNoDataView();
                        mLayoutNoData.setVisibility(View.VISIBLE);
                        ViewUtils.setEmptyText(mLayoutNoData, GOMSApplication.appContext.getString(R.string.no_flight));
                    }
                    break;

                case 3:
                    // An empty next page is treated as the end of the list; loading stays off
                    // until a type 1 or 2 request enables it again.
                    mOnLoadMoreListener.setLoadMoreEnabled(false);
                    break;

                default:
                    break;
            }
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        if (isShowNoDataView) {
            getLayoutNoDataView();
            mLayoutNoData.setVisibility(View.GONE);
        }

        switch (loadType) {
            case 1:
                mPage = 1;
                mItems.clear();
                mLayoutLoading.setVisibility(View.GONE);
                break;

            case 2:
                if (mIsLoadPreviousPageData) {
                    mItems.addAll(0, list);
                } else {
                    mPage = 1;
                    mItems.clear();
                }
                mPtrFrameLayout.refreshComplete();
                break;

            case 3:
                // mPage advances only when a load-more page actually returns rows, so it stays
                // equal to the number of pages held.
                mPage++;
                mOnLoadMoreListener.setLoadMoreEnabled(true);
                break;

            default:
                break;
        }

        // In prepend mode the rows are already at index 0, so only that range is notified and the
        // list scrolls to the last new row. For example, 20 new rows bring position 19 into view.
        // All other cases append to the possibly cleared mItems.
        if (mIsLoadPreviousPageData && loadType == 2) {
            mAdapter.notifyItemRangeInserted(0, list.size());
            mRecyclerView.scrollToPosition(list.size() - 1);
        } else {
            mItems.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getHttpData(final int loadType) {
        // Looked up again on every call. Once the stub has been inflated it is no longer in the
        // layout, so this becomes null and it is not inflated a second time.
        viewStub = getView().findViewById(R.id.viewstub);

        // Disposes any request still running, so its response cannot overwrite the result of this
        // newer load.
        mCompositeDisposable.clear();

        switch (loadType) {
            case 1:
                // Type 1 ends any running pull refresh and then falls through to type 2, so both
                // turn load-more back on. Type 3 only ends the pull refresh.
                mPtrFrameLayout.refreshComplete();
            case 2:
                mOnLoadMoreListener.setLoadMoreEnabled(true);
                break;
            case 3:
                mPtrFrameLayout.refreshComplete();
                break;
            default:
                break;
        }

        if (loadType == 1) {
            mLayoutLoading.setVisibility(View.VISIBLE);
        }

        // Refreshes the departure-time columns and their header before each request.
        getDepartList();

        Map<String, Object> cond = new HashMap<>();
        cond.put("uid", UserDataStore.getInstance().getUid());

        HashMap<String, Object> map = AppManager.getInstance().getBaseParams(false);
        // Load-more asks for the page after the last one held; for example, with mPage 2 it sends
        // "3". Every other type sends "1".
        map.put("page", loadType == 3 ? String.valueOf(mPage + 1) : "1");
        map.put("tab_id", mTabAttribute);

        // 按时间排序
        if (!TextUtils.isEmpty(mTimeSortName) && !TextUtils.isEmpty(mTimeSortType)) {
            map.put("order_field", mTimeSortName);
            map.put("order_type", mTimeSortType);
        }

        if (mIsLoadPreviousPageData) {
            // FlightListHelper adds parameters based on the load type and the items already held.
            FlightListHelper.addPreviousPageParams(loadType, map, mItems);
        }

        IFlightApi api = ServiceClient.getRetrofit().create(IFlightApi.class);
        api.getFlightList(HttpClient.buildParams(cond, map))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<FlightListModel>(getActivity()) {
            @Override
            public void onSuccess(FlightListModel flightListModel) {
                mLayoutLoading.setVisibility(View.GONE);

                mInPlanNum = flightListModel.getIn_scheduled_num();
                mOutPlanNum = flightListModel.getOut_scheduled_num();

                List<ModelFlightItem> list = flightListModel != null ? flightListModel.getList() : null;
                int count = flightListModel != null ? flightListModel.getCount() : 0;
                setTabNum(count);

                display(loadType, list);
                // Records the load time under the same per-tab key that isDataOutOfTime checks.
                UserDataStore.getInstance().markTimeNow(getTimeOutKey());
            }

            @Override
            public void onFailure(Throwable t) {

                // Failures follow the same layout as empty results in display, but show the error
                // message instead of the no-flight text. Load-more turns loading back on so the
                // user can retry.
                switch (loadType) {
                    case 1:
                        mLayoutLoading.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);

                        getLayoutNoDataView();
                        isShowNoDataView = true;
                        mLayoutNoData.setVisibility(View.VISIBLE);
                        ViewUtils.setEmptyText(mLayoutNoData, ErrorHandler.getErrorMessage(GOMSApplication.appContext, t));
                        break;

                    case 2:
                        mPtrFrameLayout.refreshComplete();

                        if (mIsLoadPreviousPageData) {
                            ErrorHandler.showError(getContext(), t);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            getLayoutNoDataView();
                            isShowNoDataView = !mIsLoadPreviousPageData;
                            mLayoutNoData.setVisibility(View.VISIBLE);
                            ViewUtils.setEmptyText(mLayoutNoData, ErrorHandler.getErrorMessage(GOMSApplication.appContext, t));
                        }
                        break;

                    case 3:
                        ErrorHandler.showError(getContext(), t);
                        mOnLoadMoreListener.setLoadMoreEnabled(true);
                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that clear() in the next getHttpData or in onDestroyView can dispose
                // this request.
                mCompositeDisposable.add(d);
            }
        });
    }

    /**
     * The values go into the arguments Bundle, from which initView reads back the tab attribute
     * and type.
     */
    public static FlightListTabBaseFragment getInstance(int index, int tabAttribute, int type) {
        Bundle args = new Bundle();
        args.putInt(KEY_TAB_INDEX, index);
        args.putInt(KEY_TAB_ATTRIBUTE, tabAttribute);
        args.putInt(KEY_RUNWAY_AND_GATE_TYPE, type);

        FlightListTabBaseFragment fragment = new FlightListTabBaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the stub on first use, then refreshes mLayoutNoData for the caller to show or hide.
     */
    private void getLayoutNoDataView() {
        if (viewStub != null) {
            viewStub.inflate();
        }
        mLayoutNoData = (FrameLayout) getView().findViewById(R.id.layout_no_data);
    }

    /**
     * The key includes the tab attribute, so each tab keeps its own last-load time.
     */
    private String getTimeOutKey() {
        return TAG + mTabAttribute;
    }

    /*重新设置下拉是否加载上一页的标志*/
    private void initActionOfRefresh() {
        // Only tab attributes 1 and 2 prepend the previous page on pull. A sort type containing
        // "desc" in any case, such as "DESC", turns this off; all other tabs always reload.
        boolean usePreviousIsPass = false;

        // 上一页判断
        if (mTabAttribute == 1)
            usePreviousIsPass = true;
        if (mTabAttribute == 2)
            usePreviousIsPass = true;

        // 时间倒序时不加载上一页
        if (mTabAttribute == 2 || mTabAttribute == 1) {
            if (mTimeSortType != null && mTimeSortType.toLowerCase().contains("desc")) {
                usePreviousIsPass = false;
            }
        }
        mIsLoadPreviousPageData = usePreviousIsPass;
        // The pull layout gets the same flag, so its header behaviour matches what getHttpData and
        // display do.
        mPtrFrameLayout.setIsLoadPreviousData(mIsLoadPreviousPageData);
    }

    private void initView(View view) {
        mTabAttribute = getArguments().getInt(KEY_TAB_ATTRIBUTE);
        int type = getArguments().getInt(KEY_RUNWAY_AND_GATE_TYPE);

        // For tab attributes in flightIn, the column type comes from app settings instead of the
        // argument.
        if (isInFlight()) {
            type = AppManager.getInstance().getRunwayGateType();
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mLabelLayout = view.findViewById(R.id.labelLayout);
        mPtrFrameLayout = (PtrFlightListFrameLayout) view.findViewById(R.id.refresh_layout);

        mAdapter = new MultiTypeAdapter();
        mItems = new ArrayList<>();
        // mItems is the adapter's backing list, so display changes it directly and then only
        // notifies.
        mAdapter.setItems(mItems);
        listItemViewBinder = new FlightListAdapter(getActivity(), listDepart);
        mAdapter.register(ModelFlightItem.class, listItemViewBinder);
        listItemViewBinder.setSortMode(type);

        mOnLoadMoreListener = new LoadMoreListener() {

            @Override
            public void onLoadMore() {
                getHttpData(3);
            }
        };

        mRecyclerView.addOnScrollListener(mOnLoadMoreListener);
        mRecyclerView.setAdapter(mAdapter);

        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        // When the header switches to previous-page loading, it shows the in and out counts from
        // the last response.
        mPtrFrameLayout.getHeader().setOnLoadPreviousListener(new RefreshHeaderView.OnLoadPreviousListener() {
            @Override
            public void onLoadPrevious() {
                mPtrFrameLayout.getHeader().setContentTextView(FlightListHelper.getPlanNumText(getContext(), mInPlanNum,
                        mOutPlanNum));
            }
        });

        // Must run after mPtrFrameLayout is assigned, because it sets the flag on that layout.
        initActionOfRefresh();

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull refresh can start only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
        });
        setTabName(type);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The cast requires the grandparent fragment to be a FragmentFlightListMain, which
                // receives every scroll-state change.
                FragmentFlightListMain parentFragment = (FragmentFlightListMain) getParentFragment().getParentFragment();
                parentFragment.onRecyclerViewScrollStateChanged(newState);
            }
        });
    }

    private boolean isInFlight() {
        // True when the tab attribute appears in flightIn; for example, 5 matches and 2 does not.
        for (int i = 0; i < flightIn.length; i++) {
            if (mTabAttribute == flightIn[i])
                return true;
        }
        return false;
    }

    private boolean isMixtureFlight() {
        for (int i = 0; i < mMixtureFlight.length; i++) {
            if (mTabAttribute == mMixtureFlight[i])
                return true;
        }
        return false;
    }

    private boolean isThisPageTop() {
        return ((FlightListFragment) getParentFragment()).isThisPageTop(mTabAttribute);
    }

    private void setTabName(int type) {
        int nameRes;
        switch (type) {
            case TYPE_RUNWAY:
                nameRes = R.string.runway_and_parking;
                break;
            case TYPE_GATE:
                nameRes = R.string.gate_and_parking;
                break;
            case TYPE_RUNWAY_GATE:
                nameRes = R.string.runway_gate_and_parking;
                break;
            case TYPE_BAGGAGE_TURNTABLE:
                nameRes = R.string.baggage_turntable_and_parking;
                break;
            default:
                nameRes = R.string.parking2;
                break;
        }
        String name = getString(nameRes);
        // The title is set only when the view is found and the fragment is still attached to an
        // activity.
        AutofitTextView tvTitleType = (AutofitTextView) mLabelLayout.findViewById(R.id.tv_title_6);
        if (tvTitleType != null && getActivity() != null) {
            tvTitleType.setText(name);
        }
    }

    private void setTabNum(int count) {
        // Passes the server's total count to the parent's tab label; skipped under any other kind
        // of parent.
        if (getParentFragment() instanceof FlightListFragment) {
            FlightListFragment listFragment = ((FlightListFragment) getParentFragment());
            listFragment.setFlightTabNum(mTabAttribute, count);
        }
    }

    /**
     * The settings' selected time types are used only on tabs that are neither mixed nor in
     * flightIn, and only when the first setting entry has a non-zero type; otherwise the defaults
     * 7 and 11 are used. The header shows the names of the first two entries on two lines, so
     * listDepart needs at least two entries.
     */
    public void getDepartList() {
        // Cleared in place because FlightListAdapter holds this same list.
        listDepart.clear();
        ModelFlightListSettingMulti selectFlightListTimes = UserDataStore.getInstance().getObject("key_flight_list_setting" + 114, ModelFlightListSettingMulti.class);

        // 非混合航班、非进港航班且有航班列表设置时，使用设置中选中的时间类型；否则使用默认时间类型
        if (!isMixtureFlight() && (selectFlightListTimes != null
                && selectFlightListTimes.getList() != null
                && selectFlightListTimes.getList().get(0) != null
                && selectFlightListTimes.getList().get(0).getDepartureTimeType() != 0
                && !isInFlight())) {
            for (int i = 0; i < selectFlightListTimes.getList().size(); i++) {
                if (selectFlightListTimes.getList().get(i).isSelected()) {
                    listDepart.add(selectFlightListTimes.getList().get(i).getDepartureTimeType());
                }
            }
        } else {
            listDepart.add(7);
            listDepart.add(11);
        }

        String time = FlightListHelper.getDepartTypeName(listDepart.get(0)) + "\n" + FlightListHelper.getDepartTypeName(listDepart.get(1));
        ((TextView) mLabelLayout.findViewById(R.id.tv_title_3)).setText(time);
    }

    public int getTabAttribute() {
        return mTabAttribute;
    }

    protected boolean isDataOutOfTime() {
        return RefreshChecker.isOutOfTime(getTimeOutKey());
    }

    protected boolean isTimeOutOfDragView() {
        // True once more than 60 000 ms have passed since the last scroll. For example, after a
        // scroll at t = 0, auto refresh is allowed from just after t = 60 s.
        return System.currentTimeMillis() - mLastTimeOfDragView > (60 * 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A new sort choice recomputes the previous-page flag, empties the list at once and
        // reloads from page 1 in the new order.
        if (resultCode == Activity.RESULT_OK) {
            mTimeSortName = data.getStringExtra("key_sort_name");
            mTimeSortType = data.getStringExtra("key_sort_type");
            initActionOfRefresh();
            mItems.clear();
            mAdapter.notifyDataSetChanged();
            getHttpData(1);
        }
    }

    public void onAutoRefresh() {
        if (isDataOutOfTime() && isTimeOutOfDragView()) {
            getHttpData(1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flight_list_tab, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Disposes any pending request and resets the tab's load timestamp.
        mCompositeDisposable.clear();
        resetRefreshTime();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) return;
        if (isDataOutOfTime()) {
            getHttpData(1);
        }
    }

    public void onPageSelected() {
        if (isDataOutOfTime()) {
            getHttpData(1);
        }
    }

    public void onRefresh() {
        // Skipped while the full loading view is already showing, so a reload is not started
        // twice.
        if (!mLayoutLoading.isShown()) {
            getHttpData(1);
        }
    }

    public void onRefreshButtonClick() {
        getHttpData(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the tab the parent reports as on top reloads on resume.
        if (isThisPageTop() && isDataOutOfTime()) {
            getHttpData(1);
        }
    }

    public void onSettingChanged() {
        // Only flightIn tabs take their column type from settings, so only they update their title
        // and sort mode.
        if (isInFlight()) {
            int type = AppManager.getInstance().getRunwayGateType();
            setTabName(type);
            listItemViewBinder.setSortMode(type);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onTimeSortButtonClick() {
        // The chosen sort comes back through onActivityResult.
        FlightListTimeSortActivity.Companion.start(this, mTabAttribute, mTimeSortName, mTimeSortType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        // Runs after initView, because it needs mRecyclerView.
        addOnDragViewListener();
        // 预加载
        if (((FlightListFragment) getParentFragment()).isPreload(mTabAttribute)) {
            // The parent decides which tabs fetch as soon as their view is created instead of
            // waiting to be selected.
            getHttpData(1);
        }
    }

    public void resetRefreshTime() {
        UserDataStore.getInstance().resetTimestamp(getTimeOutKey());
    }
}
