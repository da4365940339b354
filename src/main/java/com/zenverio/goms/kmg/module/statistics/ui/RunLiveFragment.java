/*
 * Shows a live running-statistics screen: a pull-to-refresh RecyclerView whose rows are drawn by a
 * MultiTypeAdapter, with one view binder per item model class. A load starts from
 * onNetworkShouldBeRequested or a pull gesture. It builds request parameters from the user id, the
 * selected date type and the device id, then calls the statistics API's live endpoint. On success
 * the returned items replace the adapter contents, the base class is told the outcome with the
 * model's basic status, and status colors are pushed into the binders. On failure an error hint
 * replaces the list. Date-type changes are forwarded to the five binders kept as fields.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.RxHelper;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IStatisticApi;
import com.zenverio.goms.kmg.module.statistics.adapter.AverageDelayAdapter;
import com.zenverio.goms.kmg.module.statistics.adapter.ExecuteConditionHomeDelegate;
import com.zenverio.goms.kmg.module.statistics.adapter.FlightProtectionAdapter;
import com.zenverio.goms.kmg.module.statistics.adapter.HourFlightAdapter;
import com.zenverio.goms.kmg.module.statistics.adapter.NormalRateAdapter;
import com.zenverio.goms.kmg.module.statistics.adapter.ProcessEfficiencyAdapter;
import com.zenverio.goms.kmg.module.statistics.adapter.ReleaseDensityAdapter;
import com.zenverio.goms.kmg.module.statistics.adapter.RunwayViewBinder;
import com.zenverio.goms.kmg.module.statistics.data.AverageDelayTimeModel;
import com.zenverio.goms.kmg.module.statistics.data.ExecuteConditionHomeModel;
import com.zenverio.goms.kmg.module.statistics.data.FlightProcessModel;
import com.zenverio.goms.kmg.module.statistics.data.HourFlightModel;
import com.zenverio.goms.kmg.module.statistics.data.NormalRateModel;
import com.zenverio.goms.kmg.module.statistics.data.ProcessEfficiencyModel;
import com.zenverio.goms.kmg.module.statistics.data.ReleaseDensityModel;
import com.zenverio.goms.kmg.module.statistics.data.RunLiveModel;
import com.zenverio.goms.kmg.module.statistics.data.RunwayModel;
import com.zenverio.goms.kmg.util.Utils;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * getButtonDateType, getStatusColor, recordRequestingDateType, onRequestFinish and the disposable
 * helpers are not defined here, so they come from TabBaseFragment or its superclasses.
 */
public final class RunLiveFragment extends TabBaseFragment {

  /**
   * The only way to build the fragment through the Factory; newInstance passes no arguments.
   */
  public static final Factory Companion = new Factory();

  private MultiTypeAdapter mAdapter;
  /**
   * These five binders are kept as fields because they later receive the date type and the status
   * color. The release density, hour flight and runway binders are created inline and get neither.
   */
  private ProcessEfficiencyAdapter mProcessEfficiencyViewBinder;
  private AverageDelayAdapter mAverageDelayTimeViewBinder;
  private NormalRateAdapter mOnTimeRateViewBinder;
  private ExecuteConditionHomeDelegate mExecuteConditionHomeViewBinder;
  private FlightProtectionAdapter mProcessProtectionViewBinder;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    return inflater.inflate(R.layout.fragment_run_live, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    super.onViewCreated(view, savedInstanceState);
    initView();
  }

  /**
   * loadType decides which loading indicator is reset when the response arrives. With 1 the full
   * loading view is hidden, with 2 the pull-to-refresh header is completed, and with 4 both
   * happen. onNetworkShouldBeRequested passes 1 or 4, and the pull handler passes 2.
   */
  private void getHttpData(final int loadType) {

    // Clears the subscription tracked for an earlier request; the new one is recorded again in
    // onSubscribe.
    clearDisposable();

    if (loadType == 1) {
      ((PagerPtrLayout) getView().findViewById(R.id.refreshLayout)).refreshComplete();
    }

    Map<String, Object> map = new HashMap();
    String userId = UserDataStore.getInstance().getUid();
    map.put("uid", userId);
    Map<String, Object> normalMap = new HashMap();
    // The date type is read once and captured as a final local. The callbacks therefore report the
    // type that was requested, even if the button selection changes before the response arrives.
    final int dateType = getButtonDateType();
    recordRequestingDateType(dateType);
    normalMap.put("date_type", dateType);
    String deviceId = Utils.getDeviceId();

    normalMap.put("device_id", deviceId);

    // uid goes in the first map and date_type and device_id in the second; both maps are handed to
    // HttpClient.getParamsV1 to build the request.
    RxHelper.applySchedulers(ServiceClient.getRetrofit().create(IStatisticApi.class)
        .getDataLive(HttpClient.getParamsV1(map, normalMap)))
        .subscribe(new LoadingObserver<RunLiveModel>(getActivity()) {

          @Override
          public void onFailure(Throwable e) {
            ((PagerPtrLayout) RunLiveFragment.this.getView()
                .findViewById(R.id.refreshLayout)).refreshComplete();
            // A failure is reported with status -1, the same value a success gets when the model
            // has no basic block.
            RunLiveFragment.this.onRequestFinish(false, dateType, -1);
            switch (loadType) {

              case 1: {
                View layoutLoading = RunLiveFragment.this.getView()
                    .findViewById(R.id.layoutLoading);

                layoutLoading.setVisibility(View.GONE);
                break;
              }

              case 2: {
                ((PagerPtrLayout) RunLiveFragment.this.getView()
                    .findViewById(R.id.refreshLayout)).refreshComplete();
                break;
              }
              case 4: {
                View layoutLoading = RunLiveFragment.this.getView()
                    .findViewById(R.id.layoutLoading);
                layoutLoading.setVisibility(View.GONE);
                ((PagerPtrLayout) RunLiveFragment.this.getView()
                    .findViewById(R.id.refreshLayout)).refreshComplete();
              }
            }
            // The ErrorHandler message is written into the no-data hint, which is shown in place
            // of the list. The list is also scrolled back to the top.
            View layoutNoDataHint = RunLiveFragment.this.getView()
                .findViewById(R.id.layoutNoDataHint);

            ViewUtils.setErrorHint(layoutNoDataHint,
                ErrorHandler.getErrorMessage(RunLiveFragment.this.getContext(), e));

            layoutNoDataHint.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) RunLiveFragment.this.getView()
                .findViewById(R.id.recyclerView);

            recyclerView.setVisibility(View.GONE);
            ((RecyclerView) RunLiveFragment.this.getView()
                .findViewById(R.id.recyclerView)).scrollToPosition(0);
            e.printStackTrace();
          }

          // Not an override; onSuccess delegates here. It completes the refresh header, shows the
          // items, reports success with the basic status, resets the loading indicators for
          // loadType, and finally applies status colors.
          public void onModelLoaded(RunLiveModel model) {
            ((PagerPtrLayout) RunLiveFragment.this.getView()
                .findViewById(R.id.refreshLayout)).refreshComplete();
            showModel(model);
            RunLiveFragment runLiveFragment = RunLiveFragment.this;
            int requestedDateType = dateType;
            int status = -1;
            // For example, a model whose getBasic() returns null, or a null model, is reported as
            // status -1.
            RunLiveModel.BasicModel basic = model != null ? model.getBasic() : null;
            if (basic != null) {
              status = basic.getStatus();
            }
            runLiveFragment.onRequestFinish(true, requestedDateType, status);
            switch (loadType) {

              case 1: {
                View layoutLoading = RunLiveFragment.this.getView()
                    .findViewById(R.id.layoutLoading);
                layoutLoading.setVisibility(View.GONE);
                break;
              }

              case 2: {
                ((PagerPtrLayout) RunLiveFragment.this.getView()
                    .findViewById(R.id.refreshLayout)).refreshComplete();
                break;
              }
              case 4: {
                View layoutLoading = RunLiveFragment.this.getView()
                    .findViewById(R.id.layoutLoading);

                layoutLoading.setVisibility(View.GONE);
                ((PagerPtrLayout) RunLiveFragment.this.getView()
                    .findViewById(R.id.refreshLayout)).refreshComplete();
              }
            }
            // Runs last, after onRequestFinish has received this response's status.
            RunLiveFragment.this.setAirportStatusColor();
          }

          @Override
          public void onSuccess(RunLiveModel model) {
            onModelLoaded(model);
          }

          @Override
          public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            // Hands the subscription to the base class so the next getHttpData call can clear it.
            RunLiveFragment.this.recordDisposable(d);
          }
        });
    // Only loadType 1 shows the full loading view here; type 4 hides it on completion but never
    // shows it.
    if (loadType == 1) {
      View layoutLoading = getView().findViewById(R.id.layoutLoading);
      layoutLoading.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Called from onViewCreated; every lookup goes through getView(), so it needs the inflated
   * layout.
   */
  private void initView() {
    PagerPtrLayout ptrLayout = (PagerPtrLayout) getView().findViewById(R.id.refreshLayout);
    // Horizontal drags do not start a pull refresh.
    ptrLayout.disableWhenHorizontalMove(true);
    ptrLayout.setPtrHandler(new PtrHandler() {

      @Override
      public boolean checkCanDoRefresh(
          PtrFrameLayout frame, View content, View header) {
        // Pulling is allowed only when the RecyclerView itself can be pulled down, that is when it
        // is scrolled to the top, not the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(
            frame, (RecyclerView) RunLiveFragment.this.getView()
                .findViewById(R.id.recyclerView), header);
      }

      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        getHttpData(2);
      }
    });
    mExecuteConditionHomeViewBinder = new ExecuteConditionHomeDelegate();
    mAverageDelayTimeViewBinder = new AverageDelayAdapter();
    mProcessProtectionViewBinder = new FlightProtectionAdapter();
    mOnTimeRateViewBinder = new NormalRateAdapter();
    mProcessEfficiencyViewBinder = new ProcessEfficiencyAdapter();
    // Runs once the five field binders exist, so the current date type reaches each of them.
    onDateTypeChange();
    // Each item class in a model's list is mapped to one binder; an item whose class is not
    // registered here has no binder to draw it.
    mAdapter = new MultiTypeAdapter();
    mAdapter.register(ExecuteConditionHomeModel.class, mExecuteConditionHomeViewBinder);
    mAdapter.register(AverageDelayTimeModel.class, mAverageDelayTimeViewBinder);
    mAdapter.register(NormalRateModel.class, mOnTimeRateViewBinder);
    mAdapter.register(ReleaseDensityModel.class, new ReleaseDensityAdapter());
    mAdapter.register(HourFlightModel.class, new HourFlightAdapter());
    mAdapter.register(FlightProcessModel.class, mProcessProtectionViewBinder);
    mAdapter.register(ProcessEfficiencyModel.class, mProcessEfficiencyViewBinder);
    mAdapter.register(RunwayModel.class, new RunwayViewBinder());
    RecyclerView view = getView().findViewById(R.id.recyclerView);
    view.setAdapter(mAdapter);
    onDateTypeChange();
  }

  /**
   * Each of the five field binders gets the current status color; the null checks skip binders
   * that initView has not created yet.
   */
  private void setAirportStatusColor() {
    if (mExecuteConditionHomeViewBinder != null) {
      mExecuteConditionHomeViewBinder
          .setStatusColor(getStatusColor());
    }
    if (mAverageDelayTimeViewBinder != null) {
      mAverageDelayTimeViewBinder
          .setStatusColor(getStatusColor());
    }
    if (mProcessProtectionViewBinder != null) {
      mProcessProtectionViewBinder
          .setStatusColor(getStatusColor());
    }
    if (mOnTimeRateViewBinder != null) {
      mOnTimeRateViewBinder.setStatusColor(getStatusColor());
    }
    if (mProcessEfficiencyViewBinder != null) {
      mProcessEfficiencyViewBinder.setStatusColor(getStatusColor());
    }
  }

  /**
   * A null model shows the no-data hint instead of the list. Otherwise the hint is hidden, and the
   * list shows exactly the model's items in place of the previous ones.
   */
  private void showModel(RunLiveModel model) {
    if (model == null) {
      View layoutNoDataHint = getView().findViewById(R.id.layoutNoDataHint);
      layoutNoDataHint.setVisibility(View.VISIBLE);
      RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);

      recyclerView.setVisibility(View.GONE);
      ViewUtils.setNoDataHint(getView().findViewById(R.id.layoutNoDataHint));
      return;
    }
    View layoutNoDataHint = getView().findViewById(R.id.layoutNoDataHint);

    layoutNoDataHint.setVisibility(View.GONE);
    RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);

    recyclerView.setVisibility(View.VISIBLE);
    mAdapter.setItems(model.getItems());
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void onDateTypeChange() {
    super.onDateTypeChange();
    int mType = getButtonDateType();
    if (mExecuteConditionHomeViewBinder != null) {
      mExecuteConditionHomeViewBinder
          .setDateType(mType);
    }
    if (mOnTimeRateViewBinder != null) {
      mOnTimeRateViewBinder.setDateType(mType);
    }
    if (mProcessEfficiencyViewBinder != null) {
      mProcessEfficiencyViewBinder.setDateType(mType);
    }
    if (mAverageDelayTimeViewBinder != null) {
      mAverageDelayTimeViewBinder
          .setDateType(mType);
    }
    if (mProcessProtectionViewBinder != null) {
      mProcessProtectionViewBinder
          .setDateType(mType);
    }
  }

  @Override
  public void onNetworkShouldBeRequested(boolean isPullDown) {
    // isPullDown true maps to loadType 4, and false maps to 1.
    getHttpData(isPullDown ? 4 : 1);
  }

  public static final class Factory {
    /**
     * The private constructor leaves Companion as the only Factory instance.
     */
    private Factory() {
    }

    public final RunLiveFragment newInstance() {
      return new RunLiveFragment();
    }
  }
}
