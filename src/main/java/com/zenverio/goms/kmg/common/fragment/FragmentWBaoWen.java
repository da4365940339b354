/*
 * Shows a paged list of weather reports for the airport code held by the host ActivityWBaoWen, one
 * report kind per fragment: position 0 means METAR, any other position means TAF. The first load,
 * pull-to-refresh and the list container's load-more each call getHttpData with request type 1, 2
 * or 3. Parsed results go to displayData, which fills a new list or appends to the current one.
 * onSwitch changes whether every row shows its description. The host activity must be
 * ActivityWBaoWen, because getHttpData casts to it.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.activity.ActivityWBaoWen;
import com.zenverio.goms.kmg.common.adapter.BaseListAdapter;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.ModelWBaoWenDetail;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报文
 */
public class FragmentWBaoWen extends FragmentBase {
    /**
     * Sent as the "type" parameter for TAF; because it equals 1, displayData also compares request
     * types against it.
     */
    private final int REQUEST_TYPE_TAF = 1;
    /**
     * Sent as the "type" parameter for METAR; it equals 2, so in displayData it matches refresh.
     */
    private final int REQUEST_TYPE_METAR = 2;
    private ListView mListView;
    private MyAdapter mAdapter;
    /**
     * Last page shown: reset to 1 on the first load or refresh and increased by one after each
     * load-more.
     */
    private int page;
    /**
     * 0 selects METAR and any other value TAF; set by instance before the view exists.
     */
    private int mCurrentPosition = 0;
    LoadMoreListViewContainer loadMoreListViewContainer;
    TextView loading;
    private FrameLayout mLayoutNoData;


    final void displayData(Object object, int requestType) {
        // A null object shows the placeholder on the first load or refresh; a load-more needs no
        // change to the list.
        if (object == null) {
            //走了这里就是加载第一页报文的失败情况;
            if (requestType == REQUEST_TYPE_TAF || requestType == REQUEST_TYPE_METAR) {
                mListView.setVisibility(View.GONE);
                mLayoutNoData.setVisibility(View.VISIBLE);
            }
            return;
        }
        List<ModelWBaoWenDetail> datas = (List<ModelWBaoWenDetail>) object;
        // Since the two constants equal 1 and 2, this branch handles the first load and refresh,
        // and load-more (3) falls to the else branch.
        if (requestType == REQUEST_TYPE_TAF || requestType == REQUEST_TYPE_METAR) {
            mListView.setVisibility(View.VISIBLE);
            mLayoutNoData.setVisibility(View.GONE);
            page = 1;
            if (null == mAdapter) {
                // The adapter is created once with a label fixed by position; later loads only
                // clear it and refill it.
                String label = mCurrentPosition == 0 ? "METAR" : "TAF";
                mAdapter = new MyAdapter(getActivity(), label);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.clear();
            }
            mAdapter.appendToList(datas);
        } else {
            // Example: page 1 becomes 2, so the next load-more requests page 3.
            page++;
            // The first visible row is kept and restored after appending, so the list does not
            // jump.
            int position = mListView.getFirstVisiblePosition();
            mAdapter.appendToList(datas);
            if (position < mAdapter.getList().size()) {
                mListView.setSelection(position);
            }
        }
    }


    // requestType: 1 首次加载, 2 下拉刷新, 3 加载更多
    private void getHttpData(final int requestType) {
        // Only the first load shows the spinner; refresh has its own pull header.
        if (requestType == 1) {
            loading.setVisibility(View.VISIBLE);
            mLayoutNoData.setVisibility(View.GONE);
        }
        // Position 0 sends 2 (METAR); any other position sends 1 (TAF).
        int clickPosition = mCurrentPosition == 0 ? REQUEST_TYPE_METAR : REQUEST_TYPE_TAF;
        String threeCode = ((ActivityWBaoWen) getActivity()).threeCode;
        // With no airport code no request is sent, and only the spinner is hidden.
        if (TextUtils.isEmpty(threeCode)) {
            loading.setVisibility(View.GONE);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The airport code goes in the first parameter map; page and type go in the second.
        params.put("airport", threeCode);

        Map<String, String> params2 = new HashMap<>();
        // Load-more asks for page + 1; the first load and refresh ask for page 1.
        params2.put("page", "" + (requestType == 3 ? page + 1 : 1));
        params2.put("type", "" + clickPosition);

        mDisposable = HttpClient.request(ApiUrls.getWobList(), params, params2,
                new TypeToken<List<ModelWBaoWenDetail>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(requestType, true) {
                    @Override
                    public void onResult(Object object) {
                        super.onResult(object);
                        // Only a non-null body reaches displayData, so an empty page leaves the
                        // list as it was.
                        if (object != null) {
                            displayData(object, requestType);
                        }
                        // Every page, the first included, tells the container whether more
                        // may follow: a success code with no data means there are no more pages,
                        // so hasMore is false. An error keeps hasMore true so scrolling can retry.
                        if (code == 0 && object == null) {
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        } else {
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                        }
                        // The spinner is hidden whatever the outcome.
                        loading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The position must be set here, before the view is created, because the first request reads
     * it in onCreateView.
     */
    public static FragmentWBaoWen instance(int position) {
        FragmentWBaoWen fragmentWBaoWen = new FragmentWBaoWen();
        fragmentWBaoWen.setCurrentPosition(position);
        return fragmentWBaoWen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_baowen, null);
        mListView = view.findViewById(R.id.list_view);
        mLayoutNoData = view.findViewById(R.id.layout_no_data);
        loading = view.findViewById(R.id.loading);
        mPtrFrameLayout = view.findViewById(R.id.list_view_ptr_frame);
        loadMoreListViewContainer = view.findViewById(R.id.list_view_container);
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHttpData(2);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getHttpData(3);
            }
        });
        // The first page is requested each time the view is created.
        getHttpData(1);
        return view;
    }


    /**
     * Any value other than "0" shows each row's description; a call before the adapter exists has
     * no effect.
     */
    public void onSwitch(String mode) {
        if (null != mAdapter) {
            mAdapter.mode = mode;
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setCurrentPosition(int currentPosition) {
        this.mCurrentPosition = currentPosition;
    }


    class MyAdapter extends BaseListAdapter {
        private String mode = "0";  //为"0"时隐藏描述
        private String label;

        public MyAdapter(Context context, String label) {
            super(context);
            this.label = label;
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled; the holder caches the four text views so findViewById runs only
            // once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weather_baowen, null);
                holder.typeText = (TextView) convertView.findViewById(R.id.type);
                holder.timeText = (TextView) convertView.findViewById(R.id.time);
                holder.wobText = (TextView) convertView.findViewById(R.id.content1);
                holder.describeText = (TextView) convertView.findViewById(R.id.content2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ModelWBaoWenDetail detail = (ModelWBaoWenDetail) getList().get(position);
            holder.typeText.setText(label);
            // pub_time is in seconds; multiplying by 1000L gives a long millisecond value, so
            // large second counts do not overflow int.
            holder.timeText.setText(DateUtils.formatMillis("yyyy-MM-dd HH:mm", detail.getPub_time() * 1000L));
            holder.wobText.setText(StringUtil.nullToEmpty(detail.getWob()));
            holder.describeText.setText(StringUtil.nullToEmpty(detail.getDescribe()));
            // Visibility is set on every bind, because a recycled row keeps the state left by its
            // previous item.
            if ("0".equals(mode)) {
                holder.describeText.setVisibility(View.GONE);
            } else {
                holder.describeText.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    static class ViewHolder {
        TextView typeText;
        TextView timeText;
        TextView wobText;
        TextView describeText;
    }
}
