/*
 * Loads a country-level rate statistic from IStatisticApi and shows it as a chart row plus list
 * rows in one RecyclerView. getHttpData sends uid, tab and the date range (time type, start and
 * end from NormalRateBaseFragment) and display switches between the list and a no-data hint. The
 * mode argument decides which indicator is closed afterwards: 1 is a first load with a full
 * loading layout, 2 is a pull-to-refresh whose header is ended. Each request is added to the
 * shared composite disposable, which is cleared before every new request and in onDestroyView.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.reactivex.Observable;
import io.reactivex.Observer;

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
import com.zenverio.goms.kmg.module.statistics.adapter.CountryRateAdapter;
import com.zenverio.goms.kmg.module.statistics.adapter.CountryRateChartAdapter;
import com.zenverio.goms.kmg.module.statistics.data.CountryNormalRateModel;
import com.zenverio.goms.kmg.util.Utils;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

public final class CountryNormalRateFragment extends NormalRateBaseFragment {

    /**
     * Bundle key written by the factory; onViewCreated reads the same string as a literal.
     */
    private static final String KEY_DATE_TYPE = "key_date_type";

    /**
     * Sent as the "tab" parameter on every request from this fragment.
     */
    private static final int TAB_AIRLINE = 2;

    /**
     * Static holder whose create(dateType) builds the fragment with its arguments bundle.
     */
    public static final CountryNormalRateFragment.CountryNormalRateFactory Companion
            = new CountryNormalRateFragment.CountryNormalRateFactory(null);

    /**
     * Kept as a field so display can update its data type before rows are rebound.
     */
    private CountryRateChartAdapter mChartViewBinder;

    /**
     * Created in the constructor, so it exists before onViewCreated registers binders on it.
     */
    private final MultiTypeAdapter mAdapter;

    private final void display(CountryNormalRateModel countryNormalRateModel) {

        // A null model shows the hint; an empty model still takes the else branch and shows an
        // empty list.
        if (countryNormalRateModel == null) {

            View layout_no_data_hint = getView().findViewById(R.id.layoutNoDataHint);
            layout_no_data_hint.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
            recyclerView.setVisibility(View.GONE);

            ViewUtils.showNoDataHint(getView().findViewById(R.id.layoutNoDataHint));

        } else {

            CountryRateChartAdapter countryRateChartAdapter = mChartViewBinder;
            // Set before notifyDataSetChanged so the chart row rebinds using the current time
            // type, which may have changed since onViewCreated.
            countryRateChartAdapter.setDataType(getMTimeType());
            View layout_no_data_hint2 = getView().findViewById(R.id.layoutNoDataHint);
            layout_no_data_hint2.setVisibility(View.GONE);
            RecyclerView recyclerView2 = getView().findViewById(R.id.recyclerView);
            recyclerView2.setVisibility(View.VISIBLE);

            mAdapter.setItems(countryNormalRateModel.getItems());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getHttpData(final int mode) {
        // Disposes any request still in flight, so an older, slower response cannot overwrite the
        // one started here.
        getMCompositeDisposable().clear();
        // For modes other than 2 any open refresh header is closed now; for mode 2 it stays open
        // until the success or failure callback ends it.
        if (mode != 2) {
            ((PagerPtrLayout) getView().findViewById(R.id.refreshLayout)).refreshComplete();
        }
        // commonParams carries user and tab, normalParams the date range and device id;
        // HttpClient.buildParams merges them into the request argument.
        Map commonParams = (Map) (new HashMap());
        String uid = UserDataStore.getInstance().getUid();
        commonParams.put("uid", uid);
        commonParams.put("tab", TAB_AIRLINE);
        Map normalParams = (Map) (new HashMap());
        normalParams.put("date_type", getMTimeType());
        normalParams.put("start", getMStartTime());
        normalParams.put("end", getMEndTime());
        String deviceId = Utils.getDeviceId();
        normalParams.put("device_id", deviceId);
        Observable single = ServiceClient.getRetrofit().create(IStatisticApi.class)
                .getCountryNormalRate(HttpClient.buildParams(commonParams, normalParams));
        // The observer is an anonymous LoadingObserver tied to the host activity; its callbacks
        // below touch views, so they depend on ioToMain delivering on the main thread.
        RxHelper.ioToMain(single).subscribe((Observer) (new LoadingObserver((Activity) getActivity()) {

            public void onDataReceived(final CountryNormalRateModel t) {
                // Records the fetch time under TAG; isDataTimeOut later asks RefreshChecker with
                // the same TAG whether this data is stale.
                UserDataStore.getInstance().markTimeNow(CountryNormalRateFragment.this.TAG);
                CountryNormalRateFragment.this.display(t);
                // Mode 1 hides the full loading layout, mode 2 ends the pull-to-refresh header,
                // and any other mode needs no further cleanup.
                switch (mode) {

                    case 1:
                        View layout_loading = CountryNormalRateFragment.this.getView().findViewById(R.id.layoutLoading);
                        layout_loading.setVisibility(View.GONE);
                        break;
                    case 2:
                        ((PagerPtrLayout) CountryNormalRateFragment.this.getView().findViewById(R.id.refreshLayout)).refreshComplete();
                        break;
                    default:
                }
            }


            @Override
            public void onFailure(Throwable throwable) {
                // On error the list is hidden and the hint shows the message ErrorHandler derives
                // from the throwable, followed by the same mode-based cleanup as on success.
                View layout_no_data_hint2 = CountryNormalRateFragment.this.getView().findViewById(R.id.layoutNoDataHint);
                layout_no_data_hint2.setVisibility(View.VISIBLE);
                RecyclerView recyclerView2 = CountryNormalRateFragment.this.getView().findViewById(R.id.recyclerView);
                recyclerView2.setVisibility(View.GONE);
                ViewUtils.showNoDataHint(CountryNormalRateFragment.this.getView().findViewById(R.id.layoutNoDataHint), ErrorHandler.getErrorMessage(CountryNormalRateFragment.this.getContext(), throwable));
                switch (mode) {

                    case 1:
                        View layout_loading = CountryNormalRateFragment.this.getView().findViewById(R.id.layoutLoading);
                        layout_loading.setVisibility(View.GONE);
                        break;
                    case 2:
                        ((PagerPtrLayout) CountryNormalRateFragment.this.getView().findViewById(R.id.refreshLayout)).refreshComplete();
                        break;
                    default:
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Registering the disposable here is what lets clear() in getHttpData and
                // onDestroyView cancel this request.
                CountryNormalRateFragment.this.getMCompositeDisposable().add(d);
            }

            @Override
            public void onSuccess(Object o) {
                // Casts the raw result; any other response type would throw ClassCastException
                // here.
                onDataReceived((CountryNormalRateModel) o);
            }
        }));
        // Only the first load (mode 1) covers the screen with the loading layout; a callback above
        // hides it again.
        if (mode == 1) {
            View layout_loading = getView().findViewById(R.id.layoutLoading);
            layout_loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isDataTimeOut() {
        // Staleness is time-based and keyed on TAG, the same key markTimeNow sets after each
        // successful load.
        return RefreshChecker.isTimeOut(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_normal_rate_country, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending request so its callbacks do not run against a view that no longer
        // exists.
        getMCompositeDisposable().clear();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // The date type chosen in the factory is passed to init before the adapter uses
        // getMTimeType below.
        init(arguments != null ? arguments.getInt("key_date_type") : null);
        PagerPtrLayout refreshLayout = getView().findViewById(R.id.refreshLayout);
        // Ignores pulls during horizontal movement, so sideways swipes are not taken as refresh
        // gestures.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler((PtrHandler) (new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout framelayout, View view1, View view2) {
                // Allows a refresh only when the recycler view is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(framelayout, getView().findViewById(R.id.recyclerView), view2);
            }


            @Override
            public void onRefreshBegin(PtrFrameLayout framelayout) {
                // Mode 2 marks this as a pull-to-refresh, so the header stays open until the
                // request finishes.
                getHttpData(2);
            }
        }));
        mChartViewBinder = new CountryRateChartAdapter();
        CountryRateChartAdapter countryRateChartAdapter = mChartViewBinder;

        // The chart binder receives the initial time type before the first data arrives; display
        // updates it on each load.
        countryRateChartAdapter.setDataType(getMTimeType());
        MultiTypeAdapter adapter = mAdapter;
        countryRateChartAdapter = mChartViewBinder;

        // Chart rows and list rows share one adapter, each item class mapped to its own binder;
        // the items list from the model can mix both types.
        adapter.register(CountryNormalRateModel.ChartModel.class, countryRateChartAdapter);
        mAdapter.register(CountryNormalRateModel.ListModel.ItemModel.class, (new CountryRateAdapter()));
        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mAdapter);
    }

    public CountryNormalRateFragment() {
        mAdapter = new MultiTypeAdapter();
    }

    public static final class CountryNormalRateFactory {
        private CountryNormalRateFactory() {
        }

        public /* synthetic */ CountryNormalRateFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Puts dateType in the arguments bundle so it is read back in onViewCreated.
         */
        public final CountryNormalRateFragment create(int dateType) {

            Bundle bundle = new Bundle();
            bundle.putInt(CountryNormalRateFragment.KEY_DATE_TYPE, dateType);
            CountryNormalRateFragment fragment = new CountryNormalRateFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
