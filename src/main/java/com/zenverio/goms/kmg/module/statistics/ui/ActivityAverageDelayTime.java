/*
 * Shows two pie charts of today's delay statistics, one for the in direction and one for the out
 * direction, fetched from the statistics API. onCreate reads the date type and status-bar color
 * from the extras that getIntent writes. It then sets up pull-to-refresh and starts the first
 * load. getHttpData sends the uid, today's date, the date type and the device id. On the main
 * thread it passes the resulting ModelDelay to display, or shows the no-data layout when the
 * result is null or the request fails. Requests made without the loading dialog are collected in a
 * CompositeDisposable, which onDestroy clears.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.DateFormatUtils;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IStatisticApi;
import com.zenverio.goms.kmg.module.statistics.data.ModelDelay;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.view.chart.CustomPieChart;
import com.zenverio.goms.kmg.view.chart.PieEntryItem;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 平均延误时间
 *
 */
public class ActivityAverageDelayTime extends ActivityBase {

  /**
   * Extra keys shared by getIntent and onCreate. Both sides must use the same strings, or onCreate
   * falls back to its defaults.
   */
  private static final String KEY_AIRPORT_STATUS_COLOR = "key_airport_status_color";
  private static final String KEY_DATE_TYPE = "key_date_type";

  @BindView(R.id.layoutTitle)
  View mLayoutTitle;
  @BindView(R.id.in_chart_view)
  CustomPieChart mInChartView;
  @BindView(R.id.out_chart_view)
  CustomPieChart mOutChartView;
  @BindView(R.id.btn_title_back)
  ImageButton mBtnTitleBack;
  @BindView(R.id.title_name)
  TextView mTitleName;
  @BindView(R.id.layout_no_data)
  FrameLayout mNoData;
  @BindView(R.id.fmk_layout_loading)
  RelativeLayout mLayoutLoading;
  @BindView(R.id.scroll_view)
  ScrollView mScrollView;
  @BindView(R.id.layout_refresh)
  MyPtrFrameLayout mLayoutRefresh;
  @BindView(R.id.frame_layout_in)
  FrameLayout mFrameLayoutIn;
  @BindView(R.id.frame_layout_out)
  FrameLayout mFrameLayoutOut;
  /**
   * Sent to the server as date_type. It is -1 when the launching intent lacks the extra.
   */
  private int mDateType;
  /**
   * Created lazily in onSubscribe. It stays null if no request without a dialog has been
   * subscribed, which is why onDestroy checks for null.
   */
  private CompositeDisposable mCompositeDisposable;


  @Override protected void onCreate(Bundle p0) {
    super.onCreate(p0);
    setContentView(R.layout.activity_average_delay_time);
    ButterKnife.bind(this);
    mLayoutRefresh.setLastUpdateTimeKey(TAG);
    mLayoutRefresh.setPtrHandler(new PtrHandler() {
      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh is allowed only when mScrollView cannot scroll further up. The scroll view is
        // checked in place of the content argument.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
      }

      @Override public void onRefreshBegin(PtrFrameLayout frame) {
        // A type of 2 makes the LoadingObserver flag false, so a pull refresh shows no loading
        // dialog. The pull header itself indicates progress.
        getHttpData(2);
      }
    });

    mDateType = getIntent().getIntExtra(KEY_DATE_TYPE, -1);

    // A type of 1 marks the first load, which shows the loading dialog.
    getHttpData(1);

    // The default is 0 when the extra is absent, and as an ARGB color 0 is fully transparent.
    int airportStatusColor = getIntent().getIntExtra(KEY_AIRPORT_STATUS_COLOR,0);
    setStatusBarColor(airportStatusColor);
    mLayoutTitle.setBackgroundColor(airportStatusColor);
  }

  /**
   * Callers should start this activity through this intent so that onCreate finds both extras.
   */
  public static Intent getIntent(Context context, int airportStatusColor,int dateType) {
    Intent intent = new Intent(context, ActivityAverageDelayTime.class);
    intent.putExtra(KEY_AIRPORT_STATUS_COLOR, airportStatusColor);
    intent.putExtra(KEY_DATE_TYPE, dateType);
    return intent;
  }

  @Override public void onBack(View v) {
    super.onBack(v);
  }

  private void getHttpData(int firstType) {
    // The uid goes into a separate base map. The base map and the request parameters are combined
    // by HttpClient.buildParams.
    Map<String, Object> baseMaps = new HashMap<>();
    baseMaps.put("uid", UserDataStore.getInstance().getUid());
    Map<String, Object> params = new HashMap<>();
    // Formatted from the device clock at call time in yyyy-MM-dd form. Each load, including a
    // refresh, therefore asks for the current day.
    params.put("date",
        DateFormatUtils.format("yyyy-MM-dd", System.currentTimeMillis()));

    params.put("date_type", mDateType);
    params.put("device_id", StringUtil.getDeviceId());

    // The network call runs on the io scheduler, and every callback that touches views runs on the
    // Android main thread.
    ServiceClient.getRetrofit()
        .create(IStatisticApi.class)
        .getDelay(HttpClient.buildParams(baseMaps, params))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new LoadingObserver<ModelDelay>(ActivityAverageDelayTime.this,
            firstType == 1) {
          public void onData(ModelDelay data) {
            // refreshComplete runs on every outcome, so the pull header always collapses, even
            // after the first load when no pull is active.
            ActivityAverageDelayTime.this.mLayoutRefresh.refreshComplete();
            if (data != null) {
              display(data);
            } else {
              ActivityAverageDelayTime.this.mNoData.setVisibility(View.VISIBLE);
            }
          }

          // Matches the null branch of onData: it stops the refresh indicator and reveals the
          // no-data layout before showing the error text.
          @Override public void onFailure(Throwable e) {
            ActivityAverageDelayTime.this.mLayoutRefresh.refreshComplete();
            ActivityAverageDelayTime.this.mNoData.setVisibility(View.VISIBLE);
            e.printStackTrace();
            ViewUtils.showEmptyMessage(ActivityAverageDelayTime.this.mLayoutNoData,
                ErrorHandler.getErrorMessage(ActivityAverageDelayTime.this, e));
          }

          @Override
          public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
            // Only subscriptions made without the loading dialog, meaning pull refreshes, are
            // tracked here so that onDestroy can dispose them.
            if (!isShowLoadingDialog()) {
              if (mCompositeDisposable == null) {
                mCompositeDisposable = new CompositeDisposable();
              }
              mCompositeDisposable.add(disposable);
            }
          }

          // Success is routed through onData, so a null payload and a real payload share one path.
          @Override public void onSuccess(ModelDelay data) {
            onData(data);
          }
        });
  }

  private void display(ModelDelay data) {
    // Both directions must have a non-empty item list. If either one is missing or empty, only the
    // no-data layout is shown and both charts keep whatever they showed before.
    if ((data.in == null || data.in.item == null || data.in.item.size() == 0) || (data.out == null
        || data.out.item == null
        || data.out.item.size() == 0)) {
      ActivityAverageDelayTime.this.mNoData.setVisibility(View.VISIBLE);
    } else {
      ActivityAverageDelayTime.this.mNoData.setVisibility(View.GONE);
      mTitleName.setText(R.string.delay_time_analysis);
      mInChartView.setCenterTextSize(21);
      mInChartView.setCenterTextColor(
          ContextCompat.getColor(this, R.color.text_ff42424a));
      // The center text is the direction's total count followed by the sortie string resource.
      mInChartView.setCenterText(data.in.count + getString(R.string.sortie));
      mOutChartView.setCenterTextSize(21);
      mOutChartView.setCenterTextColor(
          ContextCompat.getColor(this, R.color.text_ff42424a));
      mOutChartView.setCenterText(data.out.count + getString(R.string.sortie));
      List<PieEntryItem> entries = new ArrayList<>();
      for (int i = 0; i < data.in.item.size(); i++) {
        // Each item becomes one slice weighted by its count, colored from its server-supplied
        // color string. Color.parseColor throws IllegalArgumentException on an unparseable value.
        // The label is name, count in full-width parentheses, then rate. For example, name A,
        // count 3 and rate 25% give "A（3）25%".
        entries.add(new PieEntryItem(data.in.item.get(i).count,
            Color.parseColor(data.in.item.get(i).color),
            data.in.item.get(i).getName()
                + "（"
                + data.in.item.get(i).getCount()
                + "）"
                + data.in.item.get(i).getRate()));
      }

      mInChartView.setData(entries);
      List<PieEntryItem> outEntries = new ArrayList<>();
      for (int i = 0; i < data.out.item.size(); i++) {
        // Built the same way as the in entries, from the out items.
        outEntries.add(new PieEntryItem(data.out.item.get(i).count,
            Color.parseColor(data.out.item.get(i).color),
            data.out.item.get(i).getName()
                + "（"
                + data.out.item.get(i).getCount()
                + "）"
                + data.out.item.get(i).getRate()));
      }
      mOutChartView.setData(outEntries);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Clearing disposes the tracked refresh requests, so their callbacks no longer reach this
    // activity's views after destruction.
    if (mCompositeDisposable != null) {
      mCompositeDisposable.clear();
    }
  }
}
