/*
 * Shows resource-use statistics as stand, runway and gate sections, in the order the server lists
 * them, reloading whenever the tab base class calls onNetworkShouldBeRequested. ButterKnife binds
 * the views in onCreateView. onViewCreated then passes false to setMSwitchBtnEnable, and initView
 * builds the adapter over the shared items list and the pull-to-refresh handler. getHttpData
 * records the requested date type and disposable with the base class and publishes the disposable
 * as a sticky EventBus event. On reply it reports the outcome through onRequestFinish before
 * rebuilding the list. onDestroyView unbinds the views and withdraws the sticky event.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IStatisticApi;
import com.zenverio.goms.kmg.module.statistics.adapter.GateUseViewBinder;
import com.zenverio.goms.kmg.module.statistics.adapter.ResourceUsePositionOccupiedViewBinder;
import com.zenverio.goms.kmg.module.statistics.adapter.RunwayLandingViewBinder;
import com.zenverio.goms.kmg.module.statistics.data.ModelResourceUse;
import com.zenverio.goms.kmg.util.Utils;
import com.zenverio.goms.pvg.R;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ResourceUseFragment extends TabBaseFragment {

    @BindView(R.id.layout_no_data)
    FrameLayout layoutNoData;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_refresh)
    MyPtrFrameLayout layoutRefresh;
    Unbinder unbinder;

    private MultiTypeAdapter mAdapter;
    /**
     * This is the same list object the adapter was given in initView; showViewOrder mutates it in
     * place, so the field must not be reassigned.
     */
    private Items items;
    /**
     * Holds the last disposable posted as a sticky event, so onDestroyView can remove exactly that
     * event.
     */
    private Disposable mStickyDisposable;

    /**
     * Section keys expected in the response's order list; each one maps to one model getter in
     * showViewOrder.
     */
    private final String STAND_USE = "stand_use";
    private final String RUNWAY_USE = "runway_use";
    private final String GATE_USE = "gate_use";
    /**
     * Kept as a field so disPlayView can push the current status color into it before rows rebind.
     */
    ResourceUsePositionOccupiedViewBinder resourceUsePositionOccupiedViewBinder;
    @BindView(R.id.layoutLoading)
    View mLayoutLoading;

    private void disPlayView(ModelResourceUse respModel) {
        // A missing order list is treated like no response: no section can be placed, so the
        // no-data hint is shown.
        if (respModel == null || respModel.getOrder() == null) {
            layoutNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ViewUtils.showNoDataHint(layoutNoData);
            return;
        }

        layoutNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        showViewOrder(respModel);

        // The color is set before notifyDataSetChanged so the rebound stand rows pick it up.
        if (resourceUsePositionOccupiedViewBinder != null) {
            resourceUsePositionOccupiedViewBinder.setStatusColor(getStatusColor());
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Type 1 is a normal load with the loading layout, type 2 is a pull refresh, and type 4 is a
     * load while refreshing whose reply ends both indicators.
     */
    private void getHttpData(final int type) {
        clearDisposable();
        // Each mode first stops the other mode's indicator: a normal load ends any pull animation,
        // and a pull hides the loading layout.
        if (type == 1) {
            layoutRefresh.refreshComplete();
        } else if (type == 2) {
            mLayoutLoading.setVisibility(View.GONE);
        }

        Map<String, Object> headerParams = new HashMap<>();
        headerParams.put("uid", UserDataStore.getInstance().getUid());

        Map<String, Object> normalParams = new HashMap<>();
        // The date type is read once and captured, so both callbacks report the value that was
        // actually requested even if the button selection changes before the reply.
        final int dateType = getButtonDateType();
        recordRequestingDateType(dateType);
        normalParams.put("date_type", dateType);
        normalParams.put("device_id", Utils.getDeviceId());

        ServiceClient.getRetrofit()
                .create(IStatisticApi.class).getDataResource(HttpClient.buildParams(headerParams, normalParams))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new LoadingObserver<ModelResourceUse>(getActivity()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        recordDisposable(d);
                        mStickyDisposable = d;
                        // Posted as sticky, so EventBus subscribers that register later still
                        // receive this request's disposable.
                        EventBus.getDefault().postSticky(d);
                    }

                    @Override
                    public void onSuccess(ModelResourceUse respModel) {
                        //获取状态
                        int status = -1;
                        // Status falls back to -1 when the reply or its basic block is missing;
                        // onFailure also reports -1.
                        if (respModel != null && respModel.getBasic() != null) {
                            status = respModel.getBasic().getStatus();
                        }
                        // The base class is told the outcome before the list is redrawn.
                        onRequestFinish(true, dateType, status);
                        disPlayView(respModel);

                        switch (type) {
                            case 1:
                                mLayoutLoading.setVisibility(View.GONE);
                                break;
                            case 2:
                                layoutRefresh.refreshComplete();
                                break;
                            case 4:
                                mLayoutLoading.setVisibility(View.GONE);
                                layoutRefresh.refreshComplete();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        onRequestFinish(false, dateType, -1);
                        layoutNoData.setVisibility(View.VISIBLE);
                        // Scrolling to the top before hiding means the list reappears from its
                        // first row on the next success.
                        recyclerView.scrollToPosition(0);
                        recyclerView.setVisibility(View.GONE);
                        ViewUtils.showNoDataHint(layoutNoData, ErrorHandler.getErrorMessage(getContext(), e));

                        switch (type) {
                            case 1:
                                mLayoutLoading.setVisibility(View.GONE);
                                break;
                            case 2:
                                layoutRefresh.refreshComplete();
                                break;
                            case 4:
                                mLayoutLoading.setVisibility(View.GONE);
                                layoutRefresh.refreshComplete();
                                break;
                            default:
                                break;
                        }
                    }
                });


        // Only type 1 shows the loading layout here; type 4 hides it in the callbacks without
        // showing it.
        if (type == 1) {
            mLayoutLoading.setVisibility(View.VISIBLE);
        }
    }


    private void initView() {
        // Horizontal drags do not start a pull, so sideways gestures do not trigger a refresh.
        layoutRefresh.disableWhenHorizontalMove(true);
        layoutRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The recycler view is handed to PtrDefaultHandler as the view whose scroll
                // position decides whether a pull may start.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
        });

        mAdapter = new MultiTypeAdapter();
        items = new Items();
        // The adapter keeps this items instance; later changes go through showViewOrder followed
        // by notifyDataSetChanged.
        mAdapter.setItems(items);
        resourceUsePositionOccupiedViewBinder = new ResourceUsePositionOccupiedViewBinder();
        mAdapter.register(ModelResourceUse.StandUseBean.class, resourceUsePositionOccupiedViewBinder);
        mAdapter.register(ModelResourceUse.RunwayUseModel.class, new RunwayLandingViewBinder());
        mAdapter.register(ModelResourceUse.GateUseModel.class, new GateUseViewBinder());
        recyclerView.setAdapter(mAdapter);
    }

    public static ResourceUseFragment newInstance() {
        return new ResourceUseFragment();
    }

    public ResourceUseFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_statistics_resource_use, container, false);
        // The Unbinder is released in onDestroyView, which resets the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMSwitchBtnEnable(false);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (mStickyDisposable != null) {
            EventBus.getDefault().removeStickyEvent(mStickyDisposable);
            mStickyDisposable = null;
        }
    }

    /**
     * When isRefreshing is true, type 4 is selected and its reply ends both indicators; otherwise
     * type 1 shows the loading layout.
     */
    @Override
    public void onNetworkShouldBeRequested(boolean isRefreshing) {
        int type;
        if (isRefreshing) {
            type = 4;
        } else {
            type = 1;
        }
        getHttpData(type);
    }

    /**
     * Rebuilds the items in the order the server lists them. For example, the order [runway_use,
     * stand_use, other] yields the runway model, then the stand bean. Unknown keys and null
     * sections are skipped, and a repeated key adds the same section again.
     */
    private void showViewOrder(ModelResourceUse respModel) {
        items.clear();

        int size = respModel.getOrder().size();
        for (int i = 0; i < size; i++) {
            String s = respModel.getOrder().get(i);
            switch (s) {
                case STAND_USE:
                    if (respModel.getStand_use() != null) {
                        items.add(respModel.getStand_use());
                    }
                    break;

                case RUNWAY_USE:
                    if (respModel.getRunwayUseModel() != null) {
                        items.add(respModel.getRunwayUseModel());
                    }
                    break;

                case GATE_USE:
                    if (respModel.getGateUseModel() != null) {
                        items.add(respModel.getGateUseModel());
                    }
                    break;

                default:
                    break;

            }


        }
    }

}
