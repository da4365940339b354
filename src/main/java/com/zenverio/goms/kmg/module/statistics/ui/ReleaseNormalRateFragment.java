/*
 * Shows one release normal-rate summary for a date type supplied through the fragment arguments,
 * loads it over HTTP and supports pull-to-refresh. onViewCreated runs init, which hands the date
 * type to the base class, wires the refresh handler and registers the single
 * ReleaseNormalRateModel binder. getHttpData cancels any pending request and builds the uid and
 * statistic parameters. On reply it shows either the model or an error hint, then stops whichever
 * indicator its type started. Requests are held in the base class's composite disposable, which
 * onDestroyView clears again.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.app.Activity;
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
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IStatisticApi;
import com.zenverio.goms.kmg.module.statistics.adapter.ReleaseNormalRateAdapter;
import com.zenverio.goms.kmg.module.statistics.data.ReleaseNormalRateModel;
import com.zenverio.goms.kmg.util.Utils;
import com.zenverio.goms.pvg.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public final class ReleaseNormalRateFragment extends NormalRateBaseFragment {

  public static final Companion Companion = new Companion(null);
  /**
   * Argument key shared by newInstance, which writes the date type, and init, which reads it back.
   */
  private static final String KEY_DATE_TYPE = "key_date_type";
  /**
   * Sent as the tab value in the uid parameters of every request.
   */
  private static final int TAB_AIRLINE = 3;

  public static final class Companion {

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final ReleaseNormalRateFragment newInstance(int dateType) {
      Bundle bundle = new Bundle();
      bundle.putInt(KEY_DATE_TYPE, dateType);
      ReleaseNormalRateFragment fragment = new ReleaseNormalRateFragment();
      fragment.setArguments(bundle);
      return fragment;
    }
  }

  private MultiTypeAdapter mAdapter;

  private final void display(ReleaseNormalRateModel model) {
    // A null model shows the plain hint. Any non-null model is wrapped in a one-element list,
    // because the only binder registered in init is for the whole model.
    if (model == null) {
      getView().findViewById(R.id.layoutNoDataHint).setVisibility(View.VISIBLE);
      ((RecyclerView) getView().findViewById(R.id.recyclerView)).setVisibility(View.GONE);
      ViewUtils.showNoDataHint(getView().findViewById(R.id.layoutNoDataHint));
    } else {
      getView().findViewById(R.id.layoutNoDataHint).setVisibility(View.GONE);
      ((RecyclerView) getView().findViewById(R.id.recyclerView)).setVisibility(View.VISIBLE);
      ArrayList list = new ArrayList();
      list.add(model);
      mAdapter.setItems((List) list);
      mAdapter.notifyDataSetChanged();
    }
  }

  private final void init() {
    Bundle arguments = getArguments();
    // Without arguments the base init receives null rather than a date type; with arguments but no
    // key, Bundle.getInt yields 0.
    init(arguments != null ? Integer.valueOf(arguments.getInt(KEY_DATE_TYPE)) : null);
    ((MyPtrFrameLayout) getView().findViewById(R.id.refreshLayout))
        .setPtrHandler((PtrHandler) new PtrHandler() {
          public boolean checkCanDoRefresh(PtrFrameLayout frame, View header, View content) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                (RecyclerView) getView().findViewById(R.id.recyclerView), content);
          }

          public void onRefreshBegin(PtrFrameLayout frame) {
            // A pull always requests with type 2, so the reply ends the pull animation instead of
            // touching the loading layout.
            getHttpData(2);
          }
        });
    mAdapter = new MultiTypeAdapter();
    mAdapter.register(ReleaseNormalRateModel.class,
        (ItemViewBinder) new ReleaseNormalRateAdapter());
    ((RecyclerView) getView().findViewById(R.id.recyclerView)).setAdapter(mAdapter);
  }

  /**
   * Type 1 marks a first load that shows the loading layout, and type 2 marks a pull refresh. Any
   * other value shows neither indicator, and the callbacks leave both untouched.
   */
  public void getHttpData(int type) {
    // Cancelling the pending request first keeps an older reply from overwriting this one.
    getMCompositeDisposable().clear();
    // A request that is not a pull stops any pull animation still running, because its reply will
    // not call refreshComplete.
    if (type != 2) {
      ((MyPtrFrameLayout) getView().findViewById(R.id.refreshLayout)).refreshComplete();
    }
    Map normalParams;
    Map uidParams = (Map) new HashMap();
    UserDataStore gOMSPreference = UserDataStore.getInstance();
    String userId = gOMSPreference.getUid();
    uidParams.put("uid", userId);
    uidParams.put("tab", Integer.valueOf(TAB_AIRLINE));
    normalParams = (Map) new HashMap();
    normalParams.put("start", getMStartTime());
    normalParams.put("end", getMEndTime());
    normalParams.put("date_type", getMTimeType());
    String deviceId = Utils.getDeviceId();
    normalParams.put("device_id", deviceId);
    // HttpClient.buildParams combines the uid map and the statistic map into the single argument
    // of getReleaseNormalRate. Start, end and date type come from the base class's current
    // selection.
    RxHelper
        .applySchedulers(
                ServiceClient.getRetrofit().create(IStatisticApi.class)
                    .getReleaseNormalRate(HttpClient.buildParams(uidParams, normalParams)))
        .subscribe(new LoadingObserver<ReleaseNormalRateModel>((Activity) getActivity()) {
          public void onSuccess(ReleaseNormalRateModel t) {
            UserDataStore gOMSPreference = UserDataStore.getInstance();
            // Stamps the current time under this fragment's TAG; isDataTimeOut also looks up
            // expiry by TAG.
            gOMSPreference.markTimeNow(ReleaseNormalRateFragment.this.TAG);
            display(t);
            switch (type) {
              case 1:
                getView().findViewById(R.id.layoutLoading).setVisibility(View.GONE);
                return;
              case 2:
                ((MyPtrFrameLayout) getView().findViewById(R.id.refreshLayout)).refreshComplete();
                return;
              default:
                return;
            }
          }

          public void onFailure(Throwable e) {
            switch (type) {
              case 1:
                getView().findViewById(R.id.layoutLoading).setVisibility(View.GONE);
                break;
              case 2:
                ((MyPtrFrameLayout) getView().findViewById(R.id.refreshLayout)).refreshComplete();
                break;
              default:
                break;
            }
            getView().findViewById(R.id.layoutNoDataHint).setVisibility(View.VISIBLE);
            ((RecyclerView) getView().findViewById(R.id.recyclerView))
                .setVisibility(View.GONE);
            ViewUtils.showNoDataHint(getView().findViewById(R.id.layoutNoDataHint),
                ErrorHandler.getErrorMessage(getContext(), e));
          }

          public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            // Adding the disposable here is what lets the clear calls in getHttpData and
            // onDestroyView cancel this request.
            getMCompositeDisposable().add(d);
          }
        });
    // The loading layout is shown only after subscribing; for type 1, both callbacks hide it
    // again.
    if (type == 1) {
      getView().findViewById(R.id.layoutLoading).setVisibility(View.VISIBLE);
    }
  }

  /**
   * The answer comes from RefreshChecker, keyed by this fragment's TAG.
   */
  public boolean isDataTimeOut() {
    return RefreshChecker.isExpired(TAG);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_normal_rate_release, container, false);
  }

  /**
   * Clearing after super disposes any in-flight request, so its callbacks no longer run against
   * the destroyed view.
   */
  public void onDestroyView() {
    super.onDestroyView();
    getMCompositeDisposable().clear();
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    init();
  }
}
