/*
 * Shows airline on-time rate statistics as a chart row followed by list rows in one RecyclerView,
 * loaded from the statistics API. onViewCreated reads the date type from the arguments, wires
 * pull-to-refresh and registers the two row binders. getHttpData builds and sends the request, and
 * its observer hands the result to display, which switches between the list and the empty hint.
 * The last model is kept in mModel so the chart's switch can rebuild the list without a new
 * request. Every subscription goes into the base class's disposable container, which is cleared
 * before each request and when the view is destroyed.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import static com.zenverio.goms.pvg.R.id.layoutLoading;
import static com.zenverio.goms.pvg.R.id.layoutNoDataHint;
import static com.zenverio.goms.pvg.R.id.recyclerView;
import static com.zenverio.goms.pvg.R.id.refreshLayout;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.RxHelper;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IStatisticApi;
import com.zenverio.goms.kmg.module.statistics.adapter.AirlineNormalRateAdapter;
import com.zenverio.goms.kmg.module.statistics.adapter.AirlineRateChartAdapter;
import com.zenverio.goms.kmg.module.statistics.data.AirlineNormalRateModel;
import com.zenverio.goms.kmg.util.Utils;
import com.zenverio.goms.pvg.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 航司正常率
 */
public final class AirlineNormalRateFragment extends NormalRateBaseFragment {
    /**
     * Argument key written by newInstance and read back in onViewCreated; both sides must use this
     * same string.
     */
    private static final String KEY_DATE_TYPE = "key_date_type";

    /**
     * Sent as the "tab" request parameter to select airline data; the airport fragment sends 0
     * instead.
     */
    private static final int TAB_AIRLINE = 1;
    /**
     * Static factory holder; callers use Companion.newInstance(dateType) rather than the
     * constructor so the date type travels in the fragment arguments.
     */
    public static final AirlineNormalRateFactory Companion = new AirlineNormalRateFactory(null);

    private final MultiTypeAdapter mAdapter = new MultiTypeAdapter();
    /**
     * Last model passed to display, null included; the list type switch redisplays it without a
     * new request.
     */
    private AirlineNormalRateModel mModel;
    /**
     * Kept as a field because display updates its date type and switch visibility on every result.
     */
    private AirlineRateChartAdapter mChartViewBinder;
    /**
     * Selects which list model.getItems returns; starts at "1" and is replaced by whatever value
     * the chart switch reports.
     */
    private String mAirlineListType = "1";

    public static final class AirlineNormalRateFactory {
        private AirlineNormalRateFactory() {
        }

        /**
         * Takes an unused marker argument and only delegates to the private constructor; Companion
         * is built by passing null.
         */
        public AirlineNormalRateFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Stores dateType in a new Bundle set as the arguments, e.g. newInstance(2) gives a
         * fragment whose onViewCreated passes 2 to init.
         */
        public final AirlineNormalRateFragment newInstance(int dateType) {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_DATE_TYPE, dateType);
            AirlineNormalRateFragment fragment = new AirlineNormalRateFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Passes the stored date type to the base class's init, or null when the fragment has no
        // arguments.
        init(getArguments() != null ? getArguments().getInt(KEY_DATE_TYPE) : null);

        ((PagerPtrLayout) getView().findViewById(refreshLayout)).disableWhenHorizontalMove(true);
        ((PagerPtrLayout) getView().findViewById(refreshLayout)).setPtrHandler(new PtrHandler() {
            // A pull may start only when the RecyclerView, not the content view passed in, is
            // scrolled to its top; a pull mid-list just scrolls.
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                    View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        getView().findViewById(recyclerView), header);
            }

            public void onRefreshBegin(PtrFrameLayout frame) {
                // Type 2 marks a pull-to-refresh load, whose header stays open until the observer
                // calls refreshComplete.
                getHttpData(2);
            }
        });

        // Chart数据适配器
        mChartViewBinder = new AirlineRateChartAdapter();
        // Date type and list type are set before the adapter binds its first chart row.
        mChartViewBinder.setDataType(getMTimeType());
        mChartViewBinder.setSwitchType(mAirlineListType);
        mChartViewBinder.setListener(new AirlineRateChartAdapter.OnSwitchListener() {
            @Override
            public void onTypeChanged(String airlineType) {
                // 切换列表类型后重新显示
                mAirlineListType = airlineType;
                // Rebuilds the rows from the cached model with the new list type; if mModel is
                // null this shows the empty hint again.
                display(mModel);
            }
        });

        // 列表数据适配器
        mAdapter.register(AirlineNormalRateModel.ChartModel.class, mChartViewBinder);
        mAdapter.register(AirlineNormalRateModel.ListModel.ItemModel.class, new AirlineNormalRateAdapter());
        ((RecyclerView) getView().findViewById(recyclerView)).setAdapter(mAdapter);
    }

    /**
     * Saves the model first so a later switch can redisplay it, then either shows the empty hint
     * for null or updates the chart binder and replaces all rows with the list chosen by
     * mAirlineListType.
     */
    private void display(AirlineNormalRateModel model) {
        mModel = model;
        if (model == null) {
            getView().findViewById(layoutNoDataHint).setVisibility(View.VISIBLE);
            getView().findViewById(recyclerView).setVisibility(View.GONE);
            ViewUtils.showEmptyView(getView().findViewById(layoutNoDataHint));
            return;
        }
        // Re-applied on each result so the chart uses the date type current at display time, not
        // only the one from onViewCreated.
        mChartViewBinder.setDataType(getMTimeType());
        // The chart's list type switch is shown only when model.isBaseAirlineEnable() is true.
        mChartViewBinder.setSwitchVisible(model.isBaseAirlineEnable());
        getView().findViewById(layoutNoDataHint).setVisibility(View.GONE);
        getView().findViewById(recyclerView).setVisibility(View.VISIBLE);
        mAdapter.setItems(model.getItems(mAirlineListType));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getHttpData(final int type) {
        // Drops earlier requests' subscriptions so an older response cannot call display after
        // this request starts.
        getMCompositeDisposable().clear();
        // For any type but 2 a running refresh header is closed now; a type 2 header stays open
        // until the response arrives.
        if (type != 2) {
            ((PagerPtrLayout) getView().findViewById(refreshLayout)).refreshComplete();
        }

        // Both maps go to HttpClient.buildParams, whose result is the argument of the API call.
        Map<String, Object> commonParams = new HashMap<>();
        commonParams.put("uid", UserDataStore.getInstance().getUid());
        commonParams.put("tab", TAB_AIRLINE);

        Map<String, Object> normalParams = new HashMap<>();
        normalParams.put("date_type", getMTimeType());
        normalParams.put("start", getMStartTime());
        normalParams.put("end", getMEndTime());
        normalParams.put("device_id", Utils.getDeviceId());

        Observable<AirlineNormalRateModel> request = ServiceClient.getRetrofit().create(IStatisticApi.class)
                .getAirlineNormalRate(HttpClient.buildParams(commonParams, normalParams));

        RxHelper.applySchedulers(request)
                .subscribe(new LoadingObserver<AirlineNormalRateModel>((Activity) getActivity()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering the subscription lets clear() in getHttpData and
                        // onDestroyView cancel it.
                        getMCompositeDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(AirlineNormalRateModel data) {
                        // Records the fetch time under TAG, the same key isDataTimeOut passes to
                        // RefreshChecker.
                        UserDataStore.getInstance().markTimeNow(TAG);
                        display(data);
                        // Hides whichever indicator this request's type turned on; other types
                        // have nothing to hide.
                        switch (type) {
                            case 1:
                                getView().findViewById(layoutLoading).setVisibility(View.GONE);
                                break;
                            case 2:
                                ((PagerPtrLayout) getView().findViewById(refreshLayout)).refreshComplete();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The list is hidden and the hint shows the message ErrorHandler derives
                        // from the exception; mModel keeps its previous value.
                        getView().findViewById(layoutNoDataHint).setVisibility(View.VISIBLE);
                        getView().findViewById(recyclerView).setVisibility(View.GONE);
                        ViewUtils.showEmptyView(getView().findViewById(layoutNoDataHint), ErrorHandler.getErrorMessage(getContext(), e));
                        switch (type) {
                            case 1:
                                getView().findViewById(layoutLoading).setVisibility(View.GONE);
                                break;
                            case 2:
                                ((PagerPtrLayout) getView().findViewById(refreshLayout)).refreshComplete();
                                break;
                        }
                    }
                });

        // Loading layout is shown after subscribing; onSuccess and onFailure hide it again for
        // type 1.
        if (type == 1) {
            getView().findViewById(layoutLoading).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isDataTimeOut() {
        // Staleness is decided by RefreshChecker for this fragment's TAG.
        return RefreshChecker.isExpired(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the refreshLayout, recyclerView, layoutLoading and
        // layoutNoDataHint ids that the methods above look up.
        return inflater.inflate(R.layout.fragment_normal_rate_airline, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any request still running so its callbacks, which all call getView(), do not run
        // once the view is gone.
        getMCompositeDisposable().clear();
    }
}
