/*
 * Lists airport special-case messages for the airport code given in the launching intent, with
 * pull-to-refresh and a tap-to-retry empty view. getHttpData posts the code, decodes the reply as
 * a list of ModelWAirdromeAocDetail, and hands it with its request type to displayData.
 * displayData either refills the adapter or defers to requestNoData when the list is null or
 * empty. Request type 1 is the first load and the retry, and 2 is pull-to-refresh. Only type 1
 * shows a loading dialog, and only type 1 reveals the empty view. MyAdapter renders each message
 * with its cn_name_short, creation time and validity window.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.common.adapter.BaseListAdapter;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.ModelWAirdromeAocDetail;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机场航管（AOC）显示界面
 */
public class ActivityWAirdromeAoc extends ActivityBase{
    /**
     * Created lazily by the first non-empty result, so it stays null until data arrives.
     */
    private MyAdapter mAdapter;
    private ListView  mListView;
    private int       page = 1;
    /**
     * Airport code from the launching intent, sent as the airport parameter.
     */
    private String    threeCode;
    
    /**
     * requestType 1 and 2 both replace the current rows: page returns to 1, the empty view is
     * hidden, and the adapter is created on first use or cleared. Type 3 keeps the rows and
     * increments page. In every non-empty case the new items are appended afterwards.
     */
    private void displayData(int requestType, List<ModelWAirdromeAocDetail> data) {
        if (data != null && data.size() != 0) {
            switch (requestType) {
            case 1: // 初次加载更新
            case 2: // 下拉刷新更新
                mLayoutNoData.setVisibility(View.GONE);
                page = 1;
                if (mAdapter == null) {
                    mAdapter = new MyAdapter(this);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.clear();
                }
                break;
            case 3:
                page++;
                break;
            default:
                break;
            }
            // Reached only with a non-empty list, by which point type 1 or 2 has ensured the
            // adapter exists.
            mAdapter.appendToList(data);
        } else {
            // A null or empty list never touches the adapter here; requestNoData decides what to
            // show.
            requestNoData(requestType);
        }
    }
    
    /**
     * requestType travels both into the callback, where it selects the display mode, and into
     * HttpErrorCallback.
     */
    private void getHttpData(final int requestType) {
        Map<String, String> params = new HashMap<>();
        params.put("airport", threeCode);
        
        Map<String, String> header = new HashMap<>();
        // The TypeToken makes the response body decode as a List of ModelWAirdromeAocDetail, which
        // is why onResult can cast apiData to that type.
        mDisposable = (Disposable) com.zenverio.goms.kmg.http.HttpClient.request(
                ApiUrls.getAirportSpecialCase(), params, header,
                new com.google.gson.reflect.TypeToken<List<ModelWAirdromeAocDetail>>() {
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(requestType, true) {
                        @Override
                        public void onResult(Object apiData) {
                            super.onResult(apiData);
                            // 得到了数据们
                            displayData(requestType, (List<ModelWAirdromeAocDetail>) apiData);
                        }
                    });
        
        // Only the first load or a retry shows the loading dialog, since a pull-to-refresh already
        // shows its own header.
        if (requestType == 1) {
            showLoadingDialog(mDisposable);
        }
    }
    
    public static Intent getIntent(Context context, String threeCode) {
        Intent intent = new Intent();
        intent.putExtra("threeCode", threeCode);
        intent.setClass(context, ActivityWAirdromeAoc.class);
        return intent;
    }
    
    private void init() {
        // Must be read before the first getHttpData call in onCreate, or the request is sent
        // without an airport.
        threeCode = getIntent().getStringExtra("threeCode");

        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(R.string.airdrome_aoc);
        mListView = (ListView) findViewById(R.id.list_view);
        mLayoutNoData = (FrameLayout) findViewById(R.id.layout_no_data);
        mPtrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.list_view_ptr_frame);
        // TAG keys the stored last-refresh time for this screen's pull header.
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }
            
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        mLayoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view repeats the first load as type 1, so it shows the loading
                // dialog again.
                getHttpData(1);
            }
        });
    }
    
    /**
     * Only type 1 clears the list, resets page and shows the empty view. After a pull-to-refresh
     * that returns nothing, the previous rows stay on screen.
     */
    private void requestNoData(int requestType) {
        if (requestType == 1) {
            mLayoutNoData.setVisibility(View.VISIBLE);
            if (mAdapter != null) {
                mAdapter.clear();
            }
            page = 1;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_airdrome_aoc);
        init();
        // init has already read threeCode, which this first request needs.
        getHttpData(1);
    }
    
    class MyAdapter extends BaseListAdapter {
        
        public MyAdapter(Context context) {
            super(context);
        }
        
        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weather_airdrome_aoc, null);
                holder.airport = (TextView) convertView.findViewById(R.id.tvAirport);
                holder.updateTime = (TextView) convertView.findViewById(R.id.update_time);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.timeRange = (TextView) convertView.findViewById(R.id.time_range);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ModelWAirdromeAocDetail detail = (ModelWAirdromeAocDetail) (this.getList()).get(position);
            holder.airport.setText(StringUtil.formatText(detail.getCn_name_short()));
            // Server times are in seconds; multiplying by 1000L converts them to long
            // milliseconds, so 60 seconds becomes 60000 ms without overflowing int arithmetic.
            String creatTime = com.zenverio.goms.appfmk.util.DateUtils.formatMillis("yyyy-MM-dd HH:mm", detail.getCreate_time() * 1000L);
            holder.updateTime.setText(StringUtil.formatTime(creatTime));
            holder.content.setText(StringUtil.formatText(detail
                            .getMsg_content()));
            String validStartTime, validEndTime;
            validStartTime = com.zenverio.goms.appfmk.util.DateUtils
            .formatMillis("yyyy-MM-dd HH:mm", detail.getValid_start_time() * 1000L);
            // The start and end labels are joined into one line, for example the start label and
            // time, three spaces, then the end label and time.
            validStartTime = getString(R.string.start) + "  " + StringUtil.formatTime(validStartTime) + "   ";
            validEndTime = com.zenverio.goms.appfmk.util.DateUtils
            .formatMillis("yyyy-MM-dd HH:mm", detail.getValid_end_time() * 1000L);
            validEndTime = getString(R.string.end) + " " + StringUtil.formatTime(validEndTime);
            holder.timeRange.setText(validStartTime + validEndTime);
            return convertView;
        }
    }
    
    /**
     * Holds one row's four text views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView airport;
        TextView updateTime;
        TextView content;
        TextView timeRange;
    }
    
}
