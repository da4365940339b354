/*
 * Footer view for a cube-views load-more container, showing one tip line that tracks the loading
 * state. It is visible with a loading or click-to-load hint while data can still be fetched,
 * hidden after a load that leaves more data, and visible with a no-more-data note once the end is
 * reached.
 */
package com.zenverio.goms.kmg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenverio.goms.pvg.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

public class LoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {
    private TextView tipText;

    public LoadMoreFooterView(Context context) {
        // Every constructor chains to the three-argument one, so the layout is inflated exactly
        // once whichever constructor is used.
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    private void initView() {
        // Inflates with this view as root so the footer's children attach directly; tip_text must
        // exist in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_flight_list_load_more_footer, this);
        this.tipText = (TextView) findViewById(R.id.tip_text);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        // The hard-coded text reads "Loading..." in Chinese.
        tipText.setText("正在加载...");
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        tipText.setText(R.string.cube_views_load_more_click_to_load_more);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean loadFinish, boolean hasMoreData) {
        // Only hasMoreData decides the outcome here; the loadFinish argument is not read.
        if (!hasMoreData) {
            setVisibility(View.VISIBLE);
            // The hard-coded text reads "No more data" in Chinese.
            tipText.setText("无更多数据");
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        // Only the text changes, to a Chinese "network is poor, try again later" message, so the
        // footer keeps whatever visibility it had before the error.
        tipText.setText("网络不给力，请稍后再试");
    }
}
