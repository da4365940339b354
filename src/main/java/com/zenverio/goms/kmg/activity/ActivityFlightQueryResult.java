/*
 * Shows the flights matching a search passed in as JSON on the intent, one day at a time, and lets
 * the user follow them. Data flows from initView, which parses the query and wires the views,
 * through getHttpData to display, which fills the shared adapter list. The day buttons change the
 * stored query date and run a fresh load. The follow-all button and onActivityResult change
 * attention flags on the items already in that list. Loads are typed 1 (first load or new day), 2
 * (pull-to-refresh) or 3 (next page), and that type decides how the list and the refresh widgets
 * are updated.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.JsonUtils;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.appfmk.view.refresh.LoadMoreListener;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.FlightQueryResultAdapter;
import com.zenverio.goms.kmg.common.fragment.FragmentFAttentionList;
import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.FlightSearchModel;
import com.zenverio.goms.kmg.model.api.IFlightApi;
import com.zenverio.goms.kmg.model.json.ModelFlightQueryParams;
import com.zenverio.goms.kmg.model.json.SimpleResponseModel;
import com.zenverio.goms.kmg.module.flight.ui.FragmentFAttentionListNew;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

public class ActivityFlightQueryResult extends ActivityBase implements View.OnClickListener {
    /**
     * otherDay moves one day forward only for NEXT_DAY; any other action value moves one day back.
     */
    private final int NEXT_DAY = 0;
    private final int PREVIOUS_DAY = 1;
    /**
     * Extras read back from a result intent in onActivityResult: the list position, and the new
     * attention flags for that item.
     */
    public static final String KEY_ITEM_POSITION = "key_item_position";
    public static final String KEY_IS_FLIGHT_SCHEDULE_ATTENTION = "key_is_flight_schedult_attention";
    public static final String KEY_IS_FLIGHT_ATTENTION = "key_is_flight_attention";
    private static final String KEY_JSON = "key_json";
    private TextView textTitleName;//顶部title
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    private LoadMoreListener mOnLoadMoreListener;
    private TextView textSelectedDate; //顶部日期
    private TextView textSelectedDateToday; //顶部日期是否是今天
    private TextView btnAttentionAll;
    private Button btnLastDay; //前一天
    private Button btnNextDay; //后一天
    private LinearLayout mLayoutNoData; //无数据
    /**
     * Last page successfully loaded: set to 1 by a load of type 1 or 2 and raised by one for each
     * non-empty next page.
     */
    private int mPage;
    /**
     * Current query, parsed in initView and changed in place when the day buttons move the date,
     * so every later request uses the new date.
     */
    private ModelFlightQueryParams modelFlightQueryParams;

    /**
     * Stores the query as a JSON string under KEY_JSON; initView parses it back into a
     * ModelFlightQueryParams.
     */
    public static Intent getIntent(Context context, ModelFlightQueryParams modelFlightQueryParams) {
        Intent intent = new Intent();
        intent.putExtra(KEY_JSON, JsonUtils.toJson(modelFlightQueryParams));
        intent.setClass(context, ActivityFlightQueryResult.class);
        return intent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_query_reslut);
        initView();
        // Type 1 passes true to LoadingObserver, which pull-to-refresh and paging do not.
        getHttpData(1);
    }

    /**
     * 关注所有航班
     */
    private void attentionAllFlight() {
        // getFids returns null for an empty list and an empty string when every flight is already
        // followed, so both cases stop here without a request.
        String fids = getFids();
        if (TextUtils.isEmpty(fids)) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserDataStore.getInstance().getUid());
        map.put("fid", fids);

        ServiceClient.getRetrofit().create(IFlightApi.class)
                .attentionFlight(HttpClient.buildParams(map, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<SimpleResponseModel>(ActivityFlightQueryResult.this, true) {
                    @Override
                    public void onSuccess(SimpleResponseModel response) {
                        // On success every FlightSearchModel in the list is marked as followed,
                        // not only those whose fid was sent.
                        List items = mAdapter.getItems();
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) instanceof FlightSearchModel) {
                                ((FlightSearchModel) items.get(i)).setFlightAttention(true);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        ToastUtils.showToastThrottled(getString(R.string.attention_flight_success));

                        // The followed-flights screen that exists for this airport setup has its
                        // refresh time reset, so it reloads its list when next shown.
                        if (AirportChecks.isNotInternalAirport()) {
                            FragmentFAttentionListNew.resetRefreshTime();
                        } else {
                            FragmentFAttentionList.resetRefreshTime();
                        }
                    }

                    @Override
                    public void onFailure(Throwable ex) {
                        ErrorHandler.logAndShowError(ActivityFlightQueryResult.this, ex);
                    }
                });

    }

    /**
     * 切换到前一天或后一天
     */
    private void otherDay(int action) {
        if (modelFlightQueryParams != null) {
            // Month is Calendar's zero-based month and is stored back the same way, so the two
            // stay consistent. Adding a day rolls over month and year, so day 1 of a month minus
            // one becomes the last day of the previous month.
            Calendar calendar = Calendar.getInstance();
            calendar.set(modelFlightQueryParams.getYear(), modelFlightQueryParams.getMonth(), modelFlightQueryParams.getDay());
            calendar.add(Calendar.DAY_OF_MONTH, action == NEXT_DAY ? 1 : -1);

            modelFlightQueryParams.setYear(calendar.get(Calendar.YEAR));
            modelFlightQueryParams.setMonth(calendar.get(Calendar.MONTH));
            modelFlightQueryParams.setDay(calendar.get(Calendar.DAY_OF_MONTH));

            // The header is updated before the request, so it shows the new day even if the load
            // fails.
            compareTime(calendar);
            getHttpData(1);
        } else {
            ToastUtils.showToastThrottled(getString(R.string.error_data_exception));
        }
    }

    private void compareTime(Calendar calendar) {
        if (DateUtils.isToday(calendar)) {
            textSelectedDateToday.setVisibility(View.VISIBLE);
        } else {
            textSelectedDateToday.setVisibility(View.GONE);
        }
        // No zero padding: month 3, day 5 prints as the year followed by -3-5.
        SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-M-d");
        textSelectedDate.setText(dateFm.format(calendar.getTime()));
    }

    /**
     * 获取接口数据
     */
    private void getHttpData(final int type) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", UserDataStore.getInstance().getUid());

        Map<String, Object> params = new HashMap<>();
        // The uid is also sent in the body map.
        params.put("page", type == 3 ? (mPage + 1) : 1);
        params.put("date", modelFlightQueryParams.getTimeInSecond());
        params.put("keywords", modelFlightQueryParams.getKeyword());
        params.put("search_type", modelFlightQueryParams.getSearchType());
        params.put("keyword_type", modelFlightQueryParams.getKeywordType());
        params.put("forg", modelFlightQueryParams.getDepartThreeCode());
        params.put("fdst", modelFlightQueryParams.getDestinationThreeCode());
        params.put("uid", UserDataStore.getInstance().getUid());

        ServiceClient.getRetrofit().create(IFlightApi.class)
                .searchFlight(HttpClient.buildParams(body, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<List<FlightSearchModel>>(ActivityFlightQueryResult.this, type == 1) {
                    @Override
                    public void onSuccess(List<FlightSearchModel> list) {
                        display(type, list);
                    }

                    @Override
                    public void onFailure(Throwable ex) {
                        // A failure on the first load empties the list. A failed refresh or page
                        // only stops its spinner and keeps the items already shown.
                        switch (type) {
                            case 1:
                                mAdapter.getItems().clear();
                                mAdapter.notifyDataSetChanged();
                                break;
                            case 2:
                                mPtrFrameLayout.refreshComplete();
                                break;
                            case 3:
                                mOnLoadMoreListener.finishLoading(true);
                                break;
                        }
                        ErrorHandler.logAndShowError(ActivityFlightQueryResult.this, ex);
                    }
                });
    }

    /**
     * 根据停机位信息处理数据
     */
    private void dealDataWhenQueryByParking(List<FlightSearchModel> list) {
        //当前日期是否是今天
        boolean isToday = DateUtils.isToday(modelFlightQueryParams.getCalendar());

        // Applies only to a keyword search by keyword type 2, the type getSearchKeyword labels as
        // parking, and only when the queried day is today.
        if (modelFlightQueryParams.getSearchType() == 0 &&
                modelFlightQueryParams.getKeywordType() == 2 &&
                isToday) {

            if (list != null) {

                // 列表中没有带进程名的航班时，在首位插入无进程提示
                boolean hasProcess = false;
                if (list.size() > 0) {
                    for (FlightSearchModel model : list) {
                        if (!TextUtils.isEmpty(model.getProcess_name())) {
                            hasProcess = true;
                            break;
                        }
                    }
                }

                if (!hasProcess) {

                    // A marker item rather than a flight. getFids skips it, and it is inserted
                    // into the incoming list so the addAll in display places it first.
                    FlightSearchModel model = new FlightSearchModel();
                    model.setNoProcessHint();
                    list.add(0, model);
                }
            }
        }

    }

    /**
     * 显示数据
     */
    private void display(int type, List<FlightSearchModel> list) {
        // An empty result hides the list behind the no-data layout for types 1 and 2 but does not
        // clear the adapter items. An empty next page only passes false to finishLoading, unlike
        // the true passed after a non-empty page.
        if (list == null || list.isEmpty()) {

            switch (type) {
                case 1:
                case 2:
                    if (type == 2) {
                        mPtrFrameLayout.refreshComplete();
                    }
                    mLayoutNoData.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    break;
                case 3:
                    mOnLoadMoreListener.finishLoading(false);
                    break;
            }
            return;
        }
        mLayoutNoData.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        switch (type) {
            case 1:
                // A load of type 1 or 2 restarts paging: the page counter resets, load-more is
                // enabled again and the old items are dropped before the new first page is added.
                mPage = 1;
                mOnLoadMoreListener.setLoadMoreEnabled(true);
                mAdapter.getItems().clear();
                dealDataWhenQueryByParking(list);
                break;
            case 2:
                mPage = 1;
                mPtrFrameLayout.refreshComplete();
                mOnLoadMoreListener.setLoadMoreEnabled(true);
                mAdapter.getItems().clear();
                dealDataWhenQueryByParking(list);
                break;
            case 3:
                // A new page is appended after the existing items, and the counter only rises once
                // a page has actually arrived.
                mPage++;
                mOnLoadMoreListener.finishLoading(true);
                break;
        }

        ((List<Object>) mAdapter.getItems()).addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        textTitleName = (TextView) findViewById(R.id.title_name);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        textSelectedDate = (TextView) findViewById(R.id.selected_date);
        textSelectedDateToday = (TextView) findViewById(R.id.selected_date_today);
        // The right-hand title text serves as the follow-all button.
        btnAttentionAll = (TextView) findViewById(R.id.title_text_right);
        btnAttentionAll.setText(getString(R.string.attention_all));
        btnAttentionAll.setVisibility(View.VISIBLE);
        btnLastDay = (Button) findViewById(R.id.last_day);
        btnNextDay = (Button) findViewById(R.id.next_day);
        mLayoutNoData = (LinearLayout) findViewById(R.id.layout_no_data);

        btnLastDay.setOnClickListener(this);
        btnNextDay.setOnClickListener(this);
        btnAttentionAll.setOnClickListener(this);

        // The adapter list holds FlightSearchModel items only, including the no-process marker
        // item. updateFlightScheduleAttentionStatusByFlightNum casts the whole list to that type.
        mAdapter = new MultiTypeAdapter(new ArrayList());
        mAdapter.register(FlightSearchModel.class, new FlightQueryResultAdapter(this));
        mRecyclerView.setAdapter(mAdapter);

        Intent data = getIntent();
        try {
            String json = data.getStringExtra(KEY_JSON);
            modelFlightQueryParams = JsonHelper.getInstance().fromJson(json, ModelFlightQueryParams.class);
            // If the query cannot be parsed, setup stops here, so the refresh handler, the paging
            // listener, the date header and the title are never set.
            if (modelFlightQueryParams == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mPtrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.refresh_layout);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Pull-to-refresh starts only when the recycler view is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mRecyclerView, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getHttpData(2);
            }
        });
        mOnLoadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                getHttpData(3);
            }
        };
        Calendar calendar = Calendar.getInstance();
        // Same zero-based month as otherDay, so the header shows the stored day.
        calendar.set(modelFlightQueryParams.getYear(), modelFlightQueryParams.getMonth(), modelFlightQueryParams.getDay());
        compareTime(calendar);
        textTitleName.setText(getSearchKeyword());
        mRecyclerView.addOnScrollListener(mOnLoadMoreListener);

    }

    /**
     * 获得查询关键字
     */
    private String getSearchKeyword() {

        String result = "";
        if (modelFlightQueryParams == null) {
            return result;
        }
        // Search type 0 titles the screen with a prefix for the keyword kind and the keyword, or
        // leaves it empty when there is no keyword. Type 1 shows a route. Any other type shows a
        // generic result label.
        if (modelFlightQueryParams.getSearchType() == 0) {
            if (TextUtils.isEmpty(modelFlightQueryParams.getKeyword())) {
                return result;
            } else {
                switch (modelFlightQueryParams.getKeywordType()) {
                    case 0:
                        result = getString(R.string.flight) + modelFlightQueryParams.getKeyword();
                        break;
                    case 1:
                        result = getString(R.string.airport_num) + modelFlightQueryParams.getKeyword();
                        break;
                    case 2:
                        result = getString(R.string.parking2) + modelFlightQueryParams.getKeyword();
                        break;
                    default:
                        result = modelFlightQueryParams.getKeyword();
                        break;
                }
                return result;
            }

        } else if (modelFlightQueryParams.getSearchType() == 1) {
            // The route falls back to the two three-letter codes when either airport name is
            // missing. Otherwise both names go through StringUtil.truncate with a limit of 4.
            if (TextUtils.isEmpty(modelFlightQueryParams.getDepartAirdromeName()) ||
                    TextUtils.isEmpty(modelFlightQueryParams.getDestinationAirdromeName())) {

                result = modelFlightQueryParams.getDepartThreeCode() + " - "
                        + modelFlightQueryParams.getDestinationThreeCode();
            } else {

                String fromAirportName = StringUtil.truncate(modelFlightQueryParams.getDepartAirdromeName(), 4);
                String toAirportName = StringUtil.truncate(modelFlightQueryParams.getDestinationAirdromeName(), 4);
                result = fromAirportName + " - " + toAirportName;
            }
        } else {
            return getResources().getString(R.string.query_result);
        }

        return result;

    }

    @Override
    public void onClick(View v) {
        if (v == btnLastDay) {
            otherDay(PREVIOUS_DAY);
        } else if (v == btnNextDay) {
            otherDay(NEXT_DAY);
        } else if (v == btnAttentionAll) {
            attentionAllFlight();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A missing position extra gives -1, which means there is nothing to update.
            int positon = data.getIntExtra(KEY_ITEM_POSITION, -1);
            if (positon == -1) {
                return;
            }
            boolean isAttention = data.getBooleanExtra(KEY_IS_FLIGHT_ATTENTION, false);
            boolean isFlightSchedultAttention = data.getBooleanExtra(KEY_IS_FLIGHT_SCHEDULE_ATTENTION, false);

            FlightSearchModel flightSearchModel = (FlightSearchModel) mAdapter.getItems().get(positon);
            flightSearchModel.setFlightAttention(isAttention);
            // Only a change in schedule attention is passed on, to every loaded item with the same
            // flight number, including this one. Only this position is redrawn.
            if (isFlightSchedultAttention != flightSearchModel.isFlightSchedultAttention()) {
                //航班计划关注状态改变了，根据航班号联动更改航班计划关注状态
                updateFlightScheduleAttentionStatusByFlightNum(flightSearchModel.getFnum(), isFlightSchedultAttention);
            }
            mAdapter.notifyItemChanged(positon);

        }

    }

    /**
     * 根据航班号 更新航班在航班计划中是否关注的状态
     *
     * @param fnum                     航班号
     * @param isFlightSchedultAttention 是否在航班计划中关注
     */
    public void updateFlightScheduleAttentionStatusByFlightNum(String fnum, boolean isFlightSchedultAttention) {

        // Checks for null and empty before looping over the list.
        if (mAdapter != null && mAdapter.getItems() != null && !mAdapter.getItems().isEmpty()) {

            for (FlightSearchModel m : (List<FlightSearchModel>)mAdapter.getItems()) {

                // Matching uses isTheSameFlight, so several result rows can share one
                // schedule-attention flag.
                if (m.isTheSameFlight(fnum)) {

                    m.setFlightSchedultAttention(isFlightSchedultAttention);
                }
            }

        }

    }

    /**
     * 获取未关注航班的fid，以逗号分隔
     */
    private String getFids() {
        if (mAdapter == null || mAdapter.getItems().isEmpty()) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        int size = mAdapter.getItems().size();
        for (int i = 0; i < size; i++) {
            if (mAdapter.getItems().get(i) instanceof FlightSearchModel) {
                FlightSearchModel model = (FlightSearchModel) mAdapter.getItems().get(i);
                // The no-process marker is skipped because it is not a real flight.
                if (!model.isNoProcessingHint() && !model.isFlightAttention()) {
                    if (buffer.length() > 0) {
                        buffer.append(",");
                    }
                    buffer.append(model.getFid());
                }
            }
        }

        return buffer.toString();
    }
}
