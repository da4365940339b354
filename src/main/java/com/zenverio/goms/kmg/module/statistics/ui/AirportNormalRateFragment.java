/*
 * Shows airport on-time rate statistics as a chart row and list rows in one RecyclerView loaded
 * from the statistics API. onViewCreated reads the date type from the arguments, wires
 * pull-to-refresh, builds the adapter with its two binders and sets the title's time range.
 * getHttpData sends the request, and its observer either hands the result to display or puts the
 * error message into the empty hint. The chart binder's display mode follows the date type through
 * onTimeRangeChanged. Subscriptions live in the base class's disposable container, cleared before
 * each request and when the view is destroyed.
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
import com.zenverio.goms.kmg.module.statistics.adapter.AirportNormalRateChartAdapter;
import com.zenverio.goms.kmg.module.statistics.adapter.AirportNormalRateListAdapter;
import com.zenverio.goms.kmg.module.statistics.data.AirportNormalRateModel;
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
 * 机场正常率
 */
public final class AirportNormalRateFragment extends NormalRateBaseFragment {
    /**
     * Argument key shared by newInstance and onViewCreated; a mismatch would leave the stored date
     * type unread.
     */
    private static final String KEY_DATE_TYPE = "key_date_type";

    /**
     * Sent as the "tab" request parameter to select airport data; the airline fragment sends 1.
     */
    private static final int TAB_AIRPORT = 0;
    /**
     * Static factory holder; Companion.newInstance(dateType) is the way to create the fragment
     * with its date type argument.
     */
    public static final AirportNormalRateFactory Companion = new AirportNormalRateFactory(null);

    /**
     * Created in onViewCreated, so methods that use it depend on the view having been created.
     */
    private MultiTypeAdapter mAdapter;
    /**
     * Kept as a field so onTimeRangeChanged can update its display mode.
     */
    private AirportNormalRateChartAdapter mViewBinder;

    public static final class AirportNormalRateFactory {
        private AirportNormalRateFactory() {
        }

        /**
         * Takes an unused marker argument and only delegates to the private constructor; Companion
         * passes null.
         */
        public AirportNormalRateFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Puts dateType into a new Bundle used as the arguments, e.g. newInstance(0) leads
         * onViewCreated to pass 0 to init.
         */
        public final AirportNormalRateFragment newInstance(int dateType) {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_DATE_TYPE, dateType);
            AirportNormalRateFragment fragment = new AirportNormalRateFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands the stored date type to the base class's init, or null when no arguments were set.
        init(getArguments() != null ? getArguments().getInt(KEY_DATE_TYPE) : null);

        ((PagerPtrLayout) getView().findViewById(refreshLayout)).disableWhenHorizontalMove(true);
        ((PagerPtrLayout) getView().findViewById(refreshLayout)).setPtrHandler(new PtrHandler() {
            // Checks the RecyclerView rather than the content view passed in, so a pull starts
            // only when the list is at its top.
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                    View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        getView().findViewById(recyclerView), header);
            }

            public void onRefreshBegin(PtrFrameLayout frame) {
                // Type 2 is the pull-to-refresh load; its header is closed by the observer.
                getHttpData(2);
            }
        });

        // Chart数据适配器
        mViewBinder = new AirportNormalRateChartAdapter();
        // Display mode is taken from the current date type before the first chart row is bound.
        mViewBinder.setDisplayMode(getMTimeType());
        // 列表数据适配器
        mAdapter = new MultiTypeAdapter();
        mAdapter.register(AirportNormalRateModel.ChartModel.class, mViewBinder);
        mAdapter.register(AirportNormalRateModel.ListModel.ItemModel.class, new AirportNormalRateListAdapter());
        ((RecyclerView) getView().findViewById(recyclerView)).setAdapter(mAdapter);

        // Sets the title's time range once the views and adapter are ready.
        setTimeRangeOfTitle();
    }

    @Override
    public void onTimeRangeChanged() {
        super.onTimeRangeChanged();
        // Keeps the chart binder's display mode in step with the new date type after the base
        // class handles the change.
        mViewBinder.setDisplayMode(getMTimeType());
    }

    /**
     * Shows the empty hint for null; otherwise replaces all rows with model.getItems() and redraws
     * the whole list.
     */
    private void display(AirportNormalRateModel model) {
        if (model == null) {
            getView().findViewById(layoutNoDataHint).setVisibility(View.VISIBLE);
            getView().findViewById(recyclerView).setVisibility(View.GONE);
            ViewUtils.showEmptyView(getView().findViewById(layoutNoDataHint));
            return;
        }
        getView().findViewById(layoutNoDataHint).setVisibility(View.GONE);
        getView().findViewById(recyclerView).setVisibility(View.VISIBLE);
        mAdapter.setItems(model.getItems());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getHttpData(final int type) {
        // Disposes earlier requests so a late older response cannot overwrite this one's result.
        getMCompositeDisposable().clear();
        // For any type but 2 a running refresh header is closed now; type 2 keeps it open until
        // the response.
        if (type != 2) {
            ((PagerPtrLayout) getView().findViewById(refreshLayout)).refreshComplete();
        }

        // Both maps go to HttpClient.buildParams, whose result is the API call's argument; tab 0
        // selects airport data.
        Map<String, Object> commonParams = new HashMap<>();
        commonParams.put("uid", UserDataStore.getInstance().getUid());
        commonParams.put("tab", TAB_AIRPORT);

        Map<String, Object> normalParams = new HashMap<>();
        normalParams.put("date_type", getMTimeType());
        normalParams.put("start", getMStartTime());
        normalParams.put("end", getMEndTime());
        normalParams.put("device_id", Utils.getDeviceId());

        Observable<AirportNormalRateModel> request = ServiceClient.getRetrofit().create(IStatisticApi.class)
                .getAirportNormalRate(HttpClient.buildParams(commonParams, normalParams));

        RxHelper.applySchedulers(request)
                .subscribe(new LoadingObserver<AirportNormalRateModel>((Activity) getActivity()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Added so clear() in getHttpData and onDestroyView can cancel this
                        // request.
                        getMCompositeDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(AirportNormalRateModel data) {
                        // Records the fetch time under TAG, the key isDataTimeOut later checks.
                        UserDataStore.getInstance().markTimeNow(TAG);
                        display(data);
                        // Hides the indicator this request's type turned on; other types need no
                        // cleanup.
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
                        // The list is hidden and the hint shows the message ErrorHandler builds
                        // from the exception.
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

        // Loading layout appears after subscribing; both callbacks hide it again for type 1.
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
        // The layout must provide the refreshLayout, recyclerView, layoutLoading and
        // layoutNoDataHint ids looked up above.
        return inflater.inflate(R.layout.fragment_normal_rate_airport, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests so callbacks that call getView() do not run after the view is
        // destroyed.
        getMCompositeDisposable().clear();
    }
}
