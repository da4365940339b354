/*
 * Shows an airport's weather: current conditions and today's range in the header, the following
 * days in a vertical list, and hourly forecasts in a horizontal recycler. onCreate builds the
 * views and then calls getHttpData(1); pull-to-refresh calls getHttpData(2), and tapping the
 * no-data layout calls getHttpData(1) again. getHttpData sends the airport code that init read
 * from the intent, so init must run before any request. Responses reach displayDate on the main
 * thread, which fills the header and reuses the two adapters across loads by clearing and
 * refilling them.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.common.adapter.BaseListAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.json.ModelWCurrentTemperature;
import com.zenverio.goms.kmg.model.json.ModelWDayTemperature;
import com.zenverio.goms.kmg.model.json.ModelWHourTemperature;
import com.zenverio.goms.kmg.model.json.ModelWTemperatureDetail;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.view.custom.MyRecyclerView;
import com.zenverio.goms.kmg.view.custom.TouchListView;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机场气温
 */
public class ActivityWAirdromeTemperature extends ActivityBase {
    private TouchListView mListView;
    private MyRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private DayWeaAdapter mDayWeaAapter;
    private HourWeaAdapter mHourWeaAdapter;
    private String threeCode;
    private FrameLayout mLayoutNoData;

    /**
     * The extra keys "threeCode" and "airdrome" must match the keys init reads back; use this
     * factory to launch the screen so both are present.
     */
    public static Intent getIntent(Context activity, String threeCode, String airdrome) {
        Intent intent = new Intent();
        intent.putExtra("threeCode", threeCode);
        intent.putExtra("airdrome", airdrome);
        intent.setClass(activity, ActivityWAirdromeTemperature.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        mEnableWindowColor = false;
        super.onCreate(arg0);

        setContentView(R.layout.activity_weather_airdrome_temperature);
        init();
        // Runs after init because the request reads threeCode, which init fills from the intent.
        getHttpData(1);
    }

    private void init() {
        ((TextView) findViewById(R.id.title_name)).setText(R.string.airdrome_temperature);
        mListView = (TouchListView) findViewById(R.id.list_view);
        findViewById(R.id.layout_title).setBackgroundColor(getResources().getColor(R.color.transparent));
        setStatusBarColor(getResources().getColor(R.color.bg_70c7f4));
        mRecyclerView = (MyRecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the hourly items out in a row that scrolls sideways.
        mLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter's content changes do not alter the recycler's own size, so the layout is not
        // redone on each data change.
        mRecyclerView.setHasFixedSize(true);
        Intent intent = getIntent();
        threeCode = intent.getStringExtra("threeCode");
        String airdrome = intent.getStringExtra("airdrome");
        ((TextView) findViewById(R.id.airdrome_name)).setText(airdrome + "(" + threeCode + ")");
        mPtrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.list_view_ptr_frame);
        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        // Stops horizontal drags, such as swipes on the hourly row, from starting a
        // pull-to-refresh.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when layout_refurbish, not the content view passed in,
                // cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, findViewById(R.id.layout_refurbish), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // State 2 marks a pull-to-refresh load; it is handed on to the error callback and
                // to displayDate.
                getHttpData(2);
            }
        });

        mLayoutNoData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getHttpData(1);
            }
        });
    }

    /**
     * 设置日 周数据
     */
    class DayWeaAdapter extends BaseListAdapter {
        /**
         * "1" gives the row divider the darker colour and any other value the lighter one;
         * displayDate always builds this adapter with "0".
         */
        private String type;

        public DayWeaAdapter(Context context, String type) {
            super(context);
            this.type = type;
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            // Reuses the row's holder through the view tag, so findViewById runs only when a new
            // row is inflated; list items must be ModelWDayTemperature or the cast fails.
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weather_airdrome_temperature, null);
                holder.dateView = (TextView) convertView.findViewById(R.id.date);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                holder.temperatureView = (TextView) convertView.findViewById(R.id.temperature);
                holder.lineView = convertView.findViewById(R.id.line_bottom);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ModelWDayTemperature modelWeatherDay = (ModelWDayTemperature) getList().get(position);
            // getTime is formatted directly as milliseconds, unlike the hourly times, which are
            // multiplied by 1000 first.
            holder.dateView.setText(StringUtil.trimSpaces(DateUtils.formatMillis("yyyy-MM-dd EEE", modelWeatherDay.getTime())));
            ImageLoader.display(ActivityWAirdromeTemperature.this, holder.imageView, modelWeatherDay.getSmall_image());
            String min = StringUtil.appendUnit(modelWeatherDay.getWeather_temper_min(), "°");
            String max = StringUtil.appendUnit(modelWeatherDay.getWeather_temper_max(), "°");
            // Shows the minimum before the maximum, each run through appendUnit with a degree
            // sign.
            holder.temperatureView.setText(min + "/" + max);
            if ("1".equals(type)) {
                holder.lineView.setBackgroundColor(getResources().getColor(R.color.line_5a5f66));
            } else {
                holder.lineView.setBackgroundColor(getResources().getColor(R.color.line_83cff2));
            }
            return convertView;
        }
    }

    /**
     * 设置逐小时数据
     */
    class HourWeaAdapter extends RecyclerView.Adapter<HourWeaAdapter.ViewHolder> {
        /**
         * addItems only appends, so a reload must call clearItems first or old hours stay in the
         * row.
         */
        List<ModelWHourTemperature> items = new ArrayList<ModelWHourTemperature>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weather_airdrome_temperature_hour, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        public void clearItems() {
            if (items != null) {
                this.items.clear();
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ModelWHourTemperature temperature = items.get(position);
            if (temperature != null) {
                // The server time is in seconds; multiplying by 1000L forces long arithmetic,
                // since for example 1,700,000,000 × 1000 is far beyond the int limit of
                // 2,147,483,647.
                holder.timeView.setText(StringUtil.nullToEmpty(DateUtils.formatMillis("HH:mm", temperature.getTime() * 1000L)));
                ImageLoader.display(ActivityWAirdromeTemperature.this, holder.imageView, temperature.getSmall_pic());
                String temperatureString = StringUtil.appendUnit(temperature.getTemperature(), "°");
                holder.temperatureView.setText(temperatureString);
            }
        }

        /**
         * itemsList must not be null, since addAll would throw; displayDate only passes a
         * non-empty list.
         */
        public void addItems(List<ModelWHourTemperature> itemsList) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.addAll(itemsList);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

         /**
          * Looks up the three child views once per created item so binding only sets their
          * content.
          */
         class ViewHolder extends RecyclerView.ViewHolder {
            TextView timeView;
            ImageView imageView;
            TextView temperatureView;

            public ViewHolder(View itemView) {
                super(itemView);
                timeView = (TextView) itemView.findViewById(R.id.time);
                imageView = (ImageView) itemView.findViewById(R.id.image);
                temperatureView = (TextView) itemView.findViewById(R.id.temperature);
            }
        }
    }

    /**
     * Holder for day-list rows, stored as the row view's tag by DayWeaAdapter.
     */
    static class ViewHolder {
        TextView dateView;
        ImageView imageView;
        TextView temperatureView;
        View lineView;
    }

    /**
     * 获取数据
     * @param requestState
     */
    private void getHttpData(final int requestState) {

        Map<String, String> param = new HashMap<String, String>();
        // The airport's three-letter code from the intent is the only request parameter.
        param.put("airport", threeCode);
        // The request runs on the IO scheduler, and its result is delivered on the main thread
        // because displayDate updates views.
        mDisposable = HttpClient.request(ApiUrls.getAirportTemperatureInfo(), param, null,ModelWTemperatureDetail.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(requestState,true) {
                    @Override
                    public void onResult(Object response) {
                        super.onResult(response);
                        if (response != null) {
                            ModelWTemperatureDetail detail = (ModelWTemperatureDetail) response;
                            // Reached only with a non-null response, which is cast to the detail
                            // type before being displayed.
                            displayDate(requestState, detail);
                        }
                    }
                });

    }

    /**
     * Handles three independent sections, namely the day list, the current weather and the hourly
     * list; each is skipped when its data is missing, so that part keeps whatever it showed
     * before.
     */
    private void displayDate(int requestState, ModelWTemperatureDetail detail) {

        if (detail == null) {
            if (requestState == 0) {
                mLayoutNoData.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Any detail, even one with empty sections, hides the no-data layout.
        mLayoutNoData.setVisibility(View.GONE);
        ModelWCurrentTemperature modelWeather = detail.getWeather_info();
        ModelWDayTemperature todayDay = null; //今日天气
        List<ModelWDayTemperature> daylist = detail.getAfter_five_day_weather();
        if (daylist != null && daylist.size() > 0) { //显示前五天天气
            // The first entry is taken as today and removed from the response's list, so only
            // later days reach the list adapter and today feeds the header range.
            todayDay = daylist.get(0);
            daylist.remove(0); //去除第一个，第一个是今天天气
            // With exactly four days left, each gets the current time plus i + 1 days: index 0
            // becomes tomorrow and index 3 four days ahead. Lists of any other size keep the
            // server times.
            if (daylist.size() == 4) { //不足五天就向后推算
                long currentTime = System.currentTimeMillis();
                for (int i = 0; i < daylist.size(); i++) {
                    ModelWDayTemperature modelWeatherDay = daylist.get(i);
                    modelWeatherDay.setTime(DateUtils.addDays(currentTime, i + 1));
                }
            }
            // Created once with type "0"; later loads clear it and append the new days.
            if (mDayWeaAapter == null) {
                mDayWeaAapter = new DayWeaAdapter(ActivityWAirdromeTemperature.this,"0");
                mListView.setAdapter(mDayWeaAapter);
            } else {
                mDayWeaAapter.clear();
            }
            mDayWeaAapter.appendToList(daylist);
        }

        if (modelWeather != null) {
            //最后更新时间
            long updateTime = modelWeather.getReportTime();
            // reportTime is in seconds; updateTime is a long, so the multiplication by 1000 is
            // done in long arithmetic.
            String updateTimeStr = DateUtils.formatMillis("HH:mm", updateTime * 1000);
            ((TextView) findViewById(R.id.update_time)).setText(updateTimeStr);
            //显示当前天气
            //获取天气图标
            ImageLoader.display(this, (ImageView) findViewById(R.id.weather_image), modelWeather.getBig_pic());
            //获取实时温度
            if (!StringUtil.isEmpty(modelWeather.getTemperature())) {
                ((TextView) findViewById(R.id.temperature)).setText(String.valueOf(modelWeather.getTemperature()) + "°C");
            } else {
                ((TextView) findViewById(R.id.temperature)).setText(getString(R.string.curr_no_data));
            }
            //获取最高温度 和 最低温度
            if (todayDay != null) {
                // The header range appears only when both the current weather and at least one day
                // arrived.
                String max = todayDay.getWeather_temper_max();
                String min = todayDay.getWeather_temper_min();
                ((TextView) findViewById(R.id.temperature_range)).setText(StringUtil.appendUnit(min,"°")+"/"+StringUtil.appendUnit(max,"°"));
            }
            //获取天气 和 露点数据
            ((TextView) findViewById(R.id.weather_and_lu_dian)).setText(StringUtil.safeText(modelWeather.getWeather()) + "(露点"+ StringUtil.appendUnit(modelWeather.getDew_point(),"°")+")");
        }

        // The hourly section does not depend on the current weather being present.
        List<ModelWHourTemperature> listHour = detail.getTemperature_hour_list();
        if (listHour != null && listHour.size() > 0) {
            // Same create-once, then clear-and-refill pattern as the day list, so repeated
            // refreshes do not stack hours.
            if (mHourWeaAdapter == null) {
                mHourWeaAdapter = new HourWeaAdapter();
                mRecyclerView.setAdapter(mHourWeaAdapter);
            } else {
                mHourWeaAdapter.clearItems();
            }
            mHourWeaAdapter.addItems(listHour);
        }
    }
}
