/*
 * Fetches weather-disaster records for the host activity's airport code and shows them in a
 * pull-to-refresh list, each row coloured and iconed by its grade. getHttpData sends the request
 * on an io thread and hands the main-thread result to displayData, which replaces the adapter
 * contents or falls back to requestNoData. The state argument separates a full load (1: initial
 * load or tapping the no-data layout) from pull-to-refresh (2). Only state 1 shows the spinner and
 * clears the list on an empty result, so a refresh that returns nothing keeps the rows already on
 * screen. The host must be an ActivityWDisaster, whose threeCode is read on every request.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.activity.ActivityWDisaster;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.common.adapter.BaseListAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.ModelWDisaster;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentWDisaster extends FragmentBase {
    /**
     * Tab position given through instance(); getHttpData sends type 0 for position 0 and type 1
     * for any other value.
     */
    private int mCurrentPosition = 0;
    private ListView mListView;
    TextView loading;
    FrameLayout mLayoutNoData;
    private MyAdapter mAdapter;
    /**
     * Reset to 1 on each successful load and on each state-1 empty result.
     */
    private int page;

    /**
     * Caches a row's child views in the row's tag, so findViewById runs only once per inflated
     * row.
     */
    static class ViewHolder {
        LinearLayout layoutTitle;
        ImageView image;                  //图标
        TextView title;                   //标题
        TextView updateTime;              //更新时间
        TextView content;                 //内容
    }

    /**
     * Binds ModelWDisaster items; the list it reads is filled by appendToList in displayData.
     */
    class MyAdapter extends BaseListAdapter {
        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means no recycled row exists, so one is inflated and its holder
            // is stored as the tag; otherwise the stored holder is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weather_disaster, null);
                viewHolder.layoutTitle = convertView.findViewById(R.id.layout_title);
                viewHolder.image = convertView.findViewById(R.id.image);
                viewHolder.title = convertView.findViewById(butterknife.R.id.title);
                viewHolder.updateTime = convertView.findViewById(R.id.update_time);
                viewHolder.content = convertView.findViewById(R.id.content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ModelWDisaster modelWDisaster = (ModelWDisaster) getList().get(position);
            String grade = modelWDisaster.getGrade();
            // StringUtil maps the grade string to a colour resource id for the title bar and an
            // icon resource id for the image.
            int gradeColor = StringUtil.getGradeColor(grade);
            viewHolder.layoutTitle.setBackgroundColor(FragmentWDisaster.this.getResources().getColor(gradeColor));
            int gradeIcon = StringUtil.getGradeIcon(grade);
            viewHolder.image.setBackgroundResource(gradeIcon);
            viewHolder.title.setText(StringUtil.nullToEmpty(modelWDisaster.getTitle()));
            viewHolder.content.setText(StringUtil.nullToEmpty(modelWDisaster.getContent()));
            // release_time is in seconds. The long literal keeps the multiply in long arithmetic,
            // so 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
            String formatDate = DateUtils.formatMillis("yyyy-MM-dd HH:mm", modelWDisaster.getRelease_time() * 1000L);
            viewHolder.updateTime.setText(StringUtil.appendSuffix(formatDate, "  更新"));
            return convertView;
        }
    }

    /* 设置当前位置 */
    public void setCurrentPosition(int currentPosition) {
        // Must be set before the view is created, because the first getHttpData call in
        // onCreateView reads it.
        this.mCurrentPosition = currentPosition;
    }

    /**
     * 创建一个FragmentWDisaster的实例
     *
     * @param currentPosition 当前位置
     */
    public static FragmentWDisaster instance(int currentPosition) {
        // 创建一个FragmentWDisaster的实例
        FragmentWDisaster fragmentWDisaster = new FragmentWDisaster();
        // The position is stored straight in the field rather than in the arguments Bundle.
        fragmentWDisaster.setCurrentPosition(currentPosition);
        return fragmentWDisaster;
    }

    /**
     * 有数据时显示
     */
    final void displayData(int state, Object response) {
        // Drops results that arrive after the host activity has started finishing.
        if (getActivity().isFinishing()) {
            return;
        }

        // A null or empty result goes to requestNoData, which changes the screen only for state 1.
        if (response == null) {
            requestNoData(state);
            return;
        }

        // The unchecked cast matches the TypeToken<List<ModelWDisaster>> passed to
        // HttpClient.request in getHttpData.
        List<ModelWDisaster> list = (List<ModelWDisaster>) response;
        if (list == null || list.size() == 0) {
            requestNoData(state);
            return;
        }

        // The list is non-empty at this point, so this hides the no-data layout.
        mLayoutNoData.setVisibility(list == null || list.size() == 0 ? View.VISIBLE : View.GONE);
        page = 1;

        // The first result creates and attaches the adapter. Later results clear it first, so each
        // response replaces the rows instead of appending to them.
        if (mAdapter == null) {
            mAdapter = new MyAdapter(getActivity());
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.clear();
        }
        mAdapter.appendToList(list);

    }

    /**
     * For state 1 this shows the no-data layout, empties any adapter and resets page. For state 2
     * it does nothing and leaves the current rows in place.
     */
    private void requestNoData(int state) {
        if (state == 1) {
            mLayoutNoData.setVisibility(View.VISIBLE);
            if (mAdapter != null) {
                mAdapter.clear();
            }
            page = 1;
        }
    }

    /**
     * @param state 1：加载，2：下拉刷新
     */
    private void getHttpData(final int state) {
        // Only a full load shows the spinner; a pull-to-refresh already shows its own header.
        if (state == 1) {
            loading.setVisibility(View.VISIBLE);
            mLayoutNoData.setVisibility(View.GONE);
        }

        int type = 0;
        if (mCurrentPosition != 0) {
            type = 1;
        }

        // A null or empty airport code ends the load without a request: the spinner is hidden, and
        // for state 1 the no-data layout is shown.
        String threeCode = ((ActivityWDisaster) getActivity()).threeCode;
        if (TextUtils.isEmpty(threeCode)) {
            loading.setVisibility(View.GONE);
            requestNoData(state);
            return;
        }

        // The airport code goes in the map passed as path values, and the type goes in the
        // parameter map.
        Map<String, String> pathMap = new HashMap<>();
        pathMap.put("airport", threeCode);

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "" + type);

        // The TypeToken tells HttpClient to parse the body as List<ModelWDisaster>.
        Observable<ModelHttpResponse> observable = HttpClient.request(ApiUrls.getWeatherDisasterUrl(), pathMap, paramMap, new TypeToken<List<ModelWDisaster>>() {});
        // Work runs on an io thread, and results are observed on the main thread so views can be
        // changed. The subscription is kept in mDisposable.
        mDisposable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(state, true) {
            @Override
            public void onResult(Object response) {
                // The base callback handles the result before this fragment updates its views.
                super.onResult(response);
                if (response != null) {
                    displayData(state, response);
                } else {
                    if (state == 1) {
                        mLayoutNoData.setVisibility(View.VISIBLE);
                    }
                }
                // Hides the spinner on every result path of this callback, whether or not data
                // arrived.
                loading.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_weather_disaster, null);

        mListView = rootView.findViewById(R.id.list_view);
        loading = rootView.findViewById(R.id.loading);
        mLayoutNoData = rootView.findViewById(R.id.layout_no_data);

        mPtrFrameLayout = rootView.findViewById(R.id.list_view_ptr_frame);
        // The pull header's last-update time is stored under this fragment's TAG.
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list can be pulled down, that is, when it
                // is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-to-refresh uses state 2, so an empty response keeps the list that is
                // already shown.
                getHttpData(2);
            }
        });

        // Tapping the no-data layout retries as a full load.
        mLayoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpData(1);
            }
        });

        // Each view creation starts a full load.
        getHttpData(1);

        return rootView;
    }

}
