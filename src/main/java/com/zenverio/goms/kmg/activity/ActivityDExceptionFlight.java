/*
 * Shows abnormal-flight statistics as a pie chart, a grid of per-category figures and a list with
 * a header row, filtered by date range and granularity, by all/in/out direction and by an optional
 * airline IATA code. The date picker, the direction popup, a pick from the airline search,
 * pull-to-refresh and onResume all change or reuse the filter fields and then call getHttpData,
 * which sends them to the server and passes the result to displayData. When the response is null,
 * the last model in memory is reused; if there is none, the model and filters that onStop saved
 * under TAG are restored. The airline list behind the search box is read from UserDataStore or,
 * when absent, requested from ServiceAirline, which answers through a local broadcast.
 */
package com.zenverio.goms.kmg.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bigkoo.pickerview.listener.CustomListener;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.popup.PopupListHelper;
import com.zenverio.goms.kmg.common.adapter.AirlineSearchAdapter;
import com.zenverio.goms.kmg.common.adapter.GridViewAdapter;
import com.zenverio.goms.kmg.common.adapter.ListViewAdapter;
import com.zenverio.goms.kmg.common.service.ServiceAirline;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelAirline;
import com.zenverio.goms.kmg.model.json.ModelDAExceptionFlight;
import com.zenverio.goms.kmg.model.json.ModelDAExceptionFlightItem;
import com.zenverio.goms.kmg.model.json.ModelDAXYColorStr;
import com.zenverio.goms.kmg.model.json.ModelDialogDate;
import com.zenverio.goms.kmg.model.json.ModelHttpCache;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.kmg.view.picker.OnTimeRangeSelectListener;
import com.zenverio.goms.kmg.view.picker.TimePickerBuilder;
import com.zenverio.goms.kmg.view.picker.TimePickerView;
import com.zenverio.goms.kmg.view.chart.GOMSAnalysisPieChart;
import com.zenverio.goms.kmg.view.custom.DAListView;
import com.zenverio.goms.kmg.view.custom.TouchScrollView;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异常航班
 */

public class ActivityDExceptionFlight extends ActivityDABase implements View.OnClickListener {
    private TextView tvTitle;
    private FrameLayout layoutEdit;
    private TextView tvTitleTime;
    private EditText editSearch;
    private ImageButton btnClearEdit;
    private ListView searchResultListView;
    private LinearLayout layoutNoSearchResult;
    private GOMSAnalysisPieChart mPieChart;
    private GridView mGridView;
    private TouchScrollView scrollView;
    private DAListView mListView;                   // 列表
    private GridViewAdapter gridViewAdapter;
    private ListViewAdapter listViewAdapter;
    private ImageButton btnMore;
    /**
     * Set to true only after a non-null server response, so onStop saves a cache entry only when
     * fresh data has been received at least once.
     */
    private boolean mIsNeedCacheData;             //判断是否需要缓存
    /**
     * The model currently on screen, either from the server or restored from the saved cache;
     * onStop saves this same object, including any header row inserted by displayData.
     */
    private ModelDAExceptionFlight modelDAExceptionFlight;
    private TimePickerView mPickerView;
    private Button mBtnHour;
    private Button mBtnDay;
    private Button mBtnMonth;

    private LoadAirlineCompanyListReceiver mReceiver;

    /**
     * True while the airline list is loading; searchFromList uses it to choose between a "still
     * loading" toast and a "not available" toast.
     */
    private boolean gettingAirlineCompany;
    /**
     * Null or empty until loaded from the ".user.airline.setting." store entry; the search box
     * filters this list.
     */
    private List<ModelAirline> modelAirlineCompanies;
    /**
     * Latest search matches, in the same order as the adapter rows, so the item-click position
     * indexes it directly.
     */
    private List<ModelAirline> searchResultList;
    /**
     * Null means no airline filter; airlines_iata is added to the request body only when this is
     * non-null.
     */
    private String flightCompanyCode;    // 航空公司 IATA 代码

    /**
     * Builds and shows a range picker that opens on the current startDate and endDate, each parsed
     * with the date pattern for the current typeDate.
     */
    private void dialogDate() {
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(DateUtils.parseDateOrZero(UiUtils.getDatePattern(typeDate), this.startDate));
        endCalendar.setTimeInMillis(DateUtils.parseDateOrZero(UiUtils.getDatePattern(typeDate), this.endDate));

        // The picker turns the chosen range and granularity into a ModelDialogDate; its start, end
        // and type replace the filter fields before a reload with the loading dialog.
        mPickerView = ((TimePickerBuilder) new TimePickerBuilder(this, new OnTimeRangeSelectListener() {
            @Override
            public void onTimeRangeSelect(Date start, Date end, int type) {
                ModelDialogDate date = mPickerView.getDialogDate(start, end, type);
                startDate = date.getStartTime();
                endDate = date.getEndTime();
                typeDate = date.getType();
                getHttpData(1);
            }
        }).setLayoutRes(R.layout.layout_time_range_switch_time_picker, new CustomListener() {
            @Override
            public void customLayout(View contentView) {
                mBtnHour = contentView.findViewById(R.id.btnLeft);
                mBtnDay = contentView.findViewById(R.id.btnMiddle);
                mBtnMonth = contentView.findViewById(R.id.btnRight);
                mBtnHour.setText(getString(R.string.by_hour));
                mBtnDay.setText(getString(R.string.by_day));
                mBtnMonth.setText(getString(R.string.by_month));

                contentView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPickerView.dismiss();
                    }
                });
                contentView.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPickerView.returnData();
                    }
                });
                // If customLayout runs inside build(), mPickerView is not yet assigned and
                // setSwitchButton does nothing; the call after show() covers that case.
                setSwitchButton();
            }
        }).setContentTextSize(14).setType(new boolean[]{true, true, "m".equals(typeDate) ? false : true, "h".equals(typeDate) ? true : false, false, false})
                .setStartDate(startCalendar).setEndDate(endCalendar).setOutSideCancelable(true)).build();

        mPickerView.show();
        setSwitchButton();
    }


    // 展示更多对话框
    private void dialogMore() {
        // Offers three choices whose positions 0, 1 and 2 map to typeInOrOut "all", "in" and
        // "out"; the choice is sent as the in_or_out header on the next request.
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("进港");
        list.add("出港");
        int[] location = new int[2];
        btnMore.getLocationInWindow(location);

        PopupListHelper popupListHelper = new PopupListHelper();
        popupListHelper.show(this, btnMore, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside 0 to 2 leaves typeInOrOut as it was, but the data is still
                // reloaded.
                switch (position) {
                    case 0:
                        typeInOrOut = "all";
                        break;
                    case 1:
                        typeInOrOut = "in";
                        break;
                    case 2:
                        typeInOrOut = "out";
                        break;
                }
                // Dismisses through the PopupListHelper singleton, not through the local instance
                // created above.
                PopupListHelper.getInstance().dismiss();
                getHttpData(1);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Handles the three buttons wired in initView: direction menu, date picker and search
        // clear.
        switch (v.getId()) {
            case R.id.btn_more:
                dialogMore();
                break;
            case R.id.btn_date:
                dialogDate();
                break;
            case R.id.btn_clear:
                // When neither the dropdown nor the no-result panel is shown, the text belongs to
                // an airline that was already applied, so the filter is dropped and the data
                // reloaded; in every case the text is cleared, and myTextWatcher then hides the
                // result views and the clear button.
                if (!searchResultListView.isShown() && !layoutNoSearchResult.isShown()) {
                    // 清空设置
                    flightCompanyCode = null;

                    // 刷新数据
                    getHttpData(1);
                }
                editSearch.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No data request is made here; data is fetched in onResume when
        // RefreshChecker.needRefresh(TAG) is true, or after a user action.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_analysis_exception_flight);
        getAirlineCompanyList();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is created only when no cached airline list existed, so it can be null
        // here.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }

    }

    /**
     * 需要刷新时重新请求数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (RefreshChecker.needRefresh(TAG)) {
            getHttpData(1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Filters are saved together with the model, so a later restore shows the same title and
        // date range that produced the data.
        if (null != modelDAExceptionFlight && mIsNeedCacheData) {
            ModelHttpCache cache = new ModelHttpCache();
            cache.setStartDate(startDate);
            cache.setEndDate(endDate);
            cache.setTypeDate(typeDate);
            cache.setFlightCompanyCode(flightCompanyCode);
            cache.setIn_or_out(typeInOrOut);
            cache.setModel(modelDAExceptionFlight);
            UserDataStore.getInstance().setUserObject(TAG, cache);
        }
    }

    /**
     * Binds views and listeners, and sets the default hour-granularity range before any data
     * arrives, so the first request has filters to send.
     */
    private void initView() {
        tvTitle = findViewById(R.id.title_name);
        layoutEdit = findViewById(R.id.layout_edit);
        tvTitleTime = findViewById(R.id.update_time);
        editSearch = findViewById(R.id.edit_query);
        btnClearEdit = findViewById(R.id.btn_clear);
        searchResultListView = findViewById(R.id.search_result_list_view);
        layoutNoSearchResult = findViewById(R.id.layout_no_search_result);
        mPieChart = findViewById(R.id.pie_chart);
        mGridView = findViewById(R.id.grid_view);
        mListView = findViewById(R.id.list_view);
        scrollView = findViewById(R.id.scroll_view);
        btnMore = findViewById(R.id.btn_more);
        ImageButton btnDate = findViewById(R.id.btn_date);
        btnMore.setVisibility(View.VISIBLE);
        btnDate.setVisibility(View.VISIBLE);
        btnMore.setOnClickListener(this);
        btnDate.setOnClickListener(this);
        btnClearEdit.setOnClickListener(this);
        mPtrFrameLayout = findViewById(R.id.list_view_ptr_frame);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout pullToRefreshFrameLayout, View contentView, View inItemView) {
                // Tests scrollView instead of the content view passed in, so pull-to-refresh
                // starts only when the scroll view is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(pullToRefreshFrameLayout, scrollView, inItemView);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout pullToRefreshFrameLayout) {
                getHttpData(1);
            }
        });
        startDate = UiUtils.getDefaultStartDate();
        endDate = UiUtils.getDefaultEndDate();
        typeDate = "h";
        showFliter();
        editSearch.addTextChangedListener(myTextWatcher);
        // Both the search container and the text field get the touch handler that stops the parent
        // from taking gestures while results are open.
        setMyOnTouchListener(layoutEdit);
        setMyOnTouchListener(editSearch);
    }

    /**
     * Builds the title from the tab label, a direction label and the airline code; any typeInOrOut
     * other than "in" or "out", including null, shows 全部.
     */
    private void showFliter() {
        String typeIn = "in".equals(typeInOrOut) ? "进港" : "out".equals(typeInOrOut) ? "出港" : "全部";
        tvTitle.setText(getString(R.string.tab_exception) + "-" + typeIn + StringUtil.withPrefix(flightCompanyCode, "-"));
    }


    private TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text only hides the search views; an airline filter already chosen stays in
            // effect until the clear button is used.
            if (s.length() == 0) {
                // 隐藏输入结果
                searchResultListView.setVisibility(View.INVISIBLE);
                layoutNoSearchResult.setVisibility(View.INVISIBLE);
                btnClearEdit.setVisibility(View.INVISIBLE);
            } else {
                btnClearEdit.setVisibility(View.VISIBLE);
                String key = s.toString();
                // A null result means the airline list is not loaded yet (a toast has been shown);
                // an empty list means nothing matched.
                searchResultList = searchFromList(key);

                if (searchResultList != null && searchResultList.size() > 0) {
                    searchResultListView.setVisibility(View.VISIBLE);
                    layoutNoSearchResult.setVisibility(View.INVISIBLE);
                    // A new adapter is built on each text change, so the rows always match
                    // searchResultList.
                    AirlineSearchAdapter adapter = new AirlineSearchAdapter(ActivityDExceptionFlight.this);
                    searchResultListView.setAdapter(adapter);
                    adapter.appendToList(searchResultList);
                    searchResultListView.setOnItemClickListener(searchResultClickListener);
                } else {
                    searchResultListView.setVisibility(View.INVISIBLE);
                    layoutNoSearchResult.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private AdapterView.OnItemClickListener searchResultClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Hides the dropdown but keeps the typed text; this is the state the clear button
            // checks to decide whether to drop the filter.
            searchResultListView.setVisibility(View.GONE);
            // Guards against a click position past the end of the list if the results changed in
            // the meantime.
            if (searchResultList != null && searchResultList.size() > position) {
                flightCompanyCode = searchResultList.get(position).getAirlines_iata();
                getHttpData(1);
            }
        }
    };

    /**
     * While the dropdown or the no-result panel is visible, asks layoutEdit's parent not to
     * intercept touches, so the results receive the gestures; returning false lets the view still
     * handle the event itself.
     */
    private void setMyOnTouchListener(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewParent parent = layoutEdit.getParent();
                if (searchResultListView.isShown() || layoutNoSearchResult.isShown()) {
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }


    /**
     * 优先读取本地缓存,没有缓存时通过服务获取航空公司列表
     */
    private void getAirlineCompanyList() {
        // The flag stays true until the data is known: a cache hit clears it at once, otherwise
        // the broadcast receiver clears it after the service replies.
        gettingAirlineCompany = true;
        boolean hasCacheData = getCacheData();
        if (hasCacheData) {
            gettingAirlineCompany = false;
        } else {
            initBoardReceiver();
        }
    }

    private boolean getCacheData() {
        // Reads the list the service also writes under this key, so the receiver can reload it
        // through this method on success.
        modelAirlineCompanies = UserDataStore.getInstance().getObject(".user.airline.setting.", new TypeToken<List<ModelAirline>>() {
        });
        return modelAirlineCompanies != null && modelAirlineCompanies.size() > 0;
    }


    /**
     * 监听广播接口,当本地没有飞机公司的缓存数据时,调用接口直接获取
     */
    private void initBoardReceiver() {
        // The receiver is registered before the service starts, so a quick reply is not missed;
        // the filter action matches the "action" extra passed to the service.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenverio.goms.kmg.flight.list.setting.airline.list");
        mReceiver = new LoadAirlineCompanyListReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        Intent localIntentBrief = new Intent();
        localIntentBrief.putExtra("broadcast", true);
        localIntentBrief.putExtra("action", "com.zenverio.goms.kmg.flight.list.setting.airline.list");
        localIntentBrief.setClass(this, ServiceAirline.class);
        startService(localIntentBrief);
    }

    /**
     * 过滤出来飞机公司的名字或数字,符合条件的查询对接
     *
     * @return 返回符合条件的飞机公司的对象
     */
    private ArrayList<ModelAirline> searchFromList(String key) {
        // Searches only the loaded airline list; when it is still null, a toast explains why and
        // null is returned.
        if (modelAirlineCompanies == null) {
            Toast.makeText(this, gettingAirlineCompany ? "正在获取航空公司数据，请稍后再试" : "暂未获取到航空公司数据", Toast.LENGTH_SHORT).show();
            return null;
        }
        ArrayList<ModelAirline> modelAirlineList = new ArrayList<>();
        // A purely alphanumeric key is matched case-insensitively as a substring of the IATA code,
        // so "Mu" matches an airline coded "MU"; any other key, for example one with a space or
        // Chinese characters, is matched case-sensitively as a substring of the Chinese name.
        if (key.matches("[0-9a-zA-Z]+")) {
            key = key.toLowerCase();
            for (ModelAirline airline : modelAirlineCompanies) {
                if (!StringUtil.isEmpty(airline.getAirlines_iata()) && airline.getAirlines_iata() != null) {
                    String iata = airline.getAirlines_iata().toLowerCase();
                    if (iata.contains(key)) {
                        modelAirlineList.add(airline);
                    }
                }
            }
        } else {
            for (ModelAirline airline : modelAirlineCompanies) {
                if (airline.getCn_name() != null) {
                    if (airline.getCn_name().contains(key)) {
                        modelAirlineList.add(airline);
                    }
                }
            }
        }
        return modelAirlineList;
    }


    /**
     * A null model leaves the previous screen untouched. Otherwise the title, date range, pie
     * chart, stats grid and list are refreshed in that order.
     */
    private void displayData(ModelDAExceptionFlight modelDAExceptionFlight, boolean isCacheData) {
        if (null == modelDAExceptionFlight) {
            return;
        }
        showFliter();
        tvTitleTime.setText(startDate + " - " + endDate);
        // 饼状图
        List<ModelDAXYColorStr> list = modelDAExceptionFlight.getAbnormal_percent();
        mPieChart.setData(ActivityDExceptionFlight.this, list, 1);
        // Finds the first slice with the largest Y, and ties keep the earlier index; for Y values
        // 20, 50, 50 the result is pos 1, and if every Y is 0 or less, pos stays -1 and nothing is
        // highlighted.
        int pos = -1;
        double maxPercent = 0;
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (maxPercent < list.get(i).getY()) {
                    maxPercent = list.get(i).getY();
                    pos = i;
                }

            }
        }
        if (pos >= 0) {
            mPieChart.highlightValue(pos, 0);
        }

        // 统计
        if (list != null && list.size() > 0) {
            // The column count and width are set only when the adapter is first created; with a
            // 1080-pixel screen and 4 slices, each column is 270 pixels wide.
            if (gridViewAdapter == null) {
                // 保证统计表格的宽度一致
                int width = (int) (DensityUtil.getScreenWidth(ActivityDExceptionFlight.this) / list.size());
                mGridView.setNumColumns(list.size());
                mGridView.setColumnWidth(width);
                gridViewAdapter = new GridViewAdapter(ActivityDExceptionFlight.this);
                mGridView.setAdapter(gridViewAdapter);
            } else {
                gridViewAdapter.clear();
            }
            gridViewAdapter.appendToList(list);
        } else {
            // Dropping the adapter makes the next non-empty result rebuild the grid layout.
            mGridView.setAdapter(null);
            gridViewAdapter = null;
        }

        // 列表
        List<ModelDAExceptionFlightItem> modelDAExceptionFlightItemList = modelDAExceptionFlight.getStatistic_data_list();
        // 表头
        if (modelDAExceptionFlightItemList != null && modelDAExceptionFlightItemList.size() > 0) {
            // A fresh server list gets a blank item at index 0 to act as the header row. A model
            // that is reused from memory or restored from the cache is the same list that already
            // got this item, so adding it again would show two headers.
            if (!isCacheData) {
                // 本地数据不需要添加空对象，否则会出现两个表头
                modelDAExceptionFlightItemList.add(0, new ModelDAExceptionFlightItem());// 在第一条位置为head
            }
            if (listViewAdapter == null) {
                listViewAdapter = new ListViewAdapter(ActivityDExceptionFlight.this);
                mListView.setAdapter(listViewAdapter);
            } else {
                listViewAdapter.clear();
            }
            ViewGroup.LayoutParams params=mListView.getLayoutParams();
            // The list height is set to a fixed 1500 pixels on every display, whatever the number
            // of rows.
            params.height = 1500;
            mListView.setLayoutParams(params);
            listViewAdapter.appendToList(modelDAExceptionFlightItemList);
        } else {
            mListView.setAdapter(null);
            listViewAdapter = null;
        }
    }


    /**
     * Hands the month, day and hour buttons to the picker only once all three and the picker
     * exist; the picker is guarded because customLayout can run before mPickerView is assigned.
     */
    private void setSwitchButton() {
        if (mPickerView != null && null != mBtnMonth && null != mBtnDay && null != mBtnHour) {
            mPickerView.setSwitchButtons(null, mBtnMonth, mBtnDay, mBtnHour, null, null);
        }
    }

    /**
     * Every request starts here. The flag goes to the error callback, and a value of 1 also shows
     * a loading dialog tied to the request; all callers in this class pass 1.
     */
    private void getHttpData(final int flag) {
        Map<String, String> headValues = new HashMap<>();
        // Filters go in the header map; the body carries the statistics pattern and, when set, the
        // airline code.
        headValues.put("uid", UserDataStore.getInstance().getUid());
        headValues.put("start_date", startDate);
        headValues.put("end_date", endDate);
        headValues.put("date_type", typeDate + "");
        headValues.put("in_or_out", typeInOrOut);

        Map<String, String> bodyValues = new HashMap<>();
        bodyValues.put("statistic_pattern", UserDataStore.getInstance().getDataAnalysisSwitchDate() + "");
        if (flightCompanyCode != null) {
            bodyValues.put("airlines_iata", flightCompanyCode);
            UiUtils.trackEvent("DAUA_Type_SD_Abnormal_Airline");    // 统计事件: 指定航司
        }

        mDisposable = HttpClient.request(ApiUrls.outputAbnormalFlightStatistic(), headValues, bodyValues, ModelDAExceptionFlight.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ActivityBase.HttpErrorCallback<ModelHttpResponse>(flag, true) {
                    @Override
                    public void onResult(Object response) {
                        boolean isCacheData;
                        if (null != response) {
                            isCacheData = false;
                            modelDAExceptionFlight = (ModelDAExceptionFlight) response;
                            mIsNeedCacheData = true;
                            UserDataStore.getInstance().markTimeNow(TAG);
                        } else {
                            isCacheData = true;
                            if (modelDAExceptionFlight == null) {
                                ModelHttpCache<ModelDAExceptionFlight> cache = UserDataStore.getInstance().getUserObject(TAG, new TypeToken<ModelHttpCache<ModelDAExceptionFlight>>() {
                                });
                                if (null != cache) {
                                    startDate = cache.getStartDate();
                                    endDate = cache.getEndDate();
                                    typeDate = cache.getTypeDate();
                                    typeInOrOut = cache.getIn_or_out();
                                    flightCompanyCode = cache.getFlightCompanyCode();
                                    modelDAExceptionFlight = cache.getModel();
                                }
                            }
                        }
                        displayData(modelDAExceptionFlight, isCacheData);
                    }
                });

        // The dialog receives the disposable, so it is linked to the request that was just
        // started.
        if (flag == 1) {
            showLoadingDialog(mDisposable);
        }
        // 统计事件: 按时间类型
        UiUtils.trackEvent(typeDate.equals("h") ? "DAUA_Type_SD_Abnormal_HH" : typeDate.equals("d") ? "DAUA_Type_SD_Abnormal_DD" : "DAUA_Type_SD_Abnormal_MM");
    }

    /**
     * Builds an explicit Intent for starting this screen.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityDExceptionFlight.class);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // The first back press only clears the search text, which hides the dropdown through the
        // watcher; an applied airline filter stays.
        if (editSearch.getText().length() > 0) {
            editSearch.setText("");
        } else {
            super.onBackPressed();
        }
    }

    // 接收广播回调接口
    private class LoadAirlineCompanyListReceiver extends BroadcastReceiver {
        /**
         * Result of the airline-list service. A missing "result" extra defaults to 0, which is
         * Activity.RESULT_CANCELED, so it is handled as a failure; in every case the loading flag
         * is cleared.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("result", 0);
            if (Activity.RESULT_OK == result) {
                // On success the list is read again from the store that the service filled.
                getCacheData();
            } else {
                String msg = intent.getStringExtra("msg");
                if (!TextUtils.isEmpty(msg))
                    Toast.makeText(ActivityDExceptionFlight.this, msg, Toast.LENGTH_SHORT).show();
            }
            gettingAirlineCompany = false;
        }
    }


}
