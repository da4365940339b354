/*
 * Pull-down frame whose header is a single centered gray text view; every constructor installs it,
 * and a UI handler rewrites the text as the pull moves through its states. Reset, prepare and
 * complete show the pull prompt, and the start of a refresh shows the loading text. While a finger
 * drags in the prepare state, the text switches between pull and release depending on whether the
 * refresh offset has been passed.
 */
package com.zenverio.goms.kmg.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 聊天列表顶部下拉加载更早的消息：头部只有一行提示文字，不记上次刷新时间。
 */
public class PtrLoadPreviousFrameLayout extends PtrFrameLayout {

    private TextView mHeaderText;

    public PtrLoadPreviousFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrLoadPreviousFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrLoadPreviousFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        mHeaderText = new TextView(getContext());
        // Converts 12 dp to pixels by truncation, e.g. density 2.75 gives 33 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mHeaderText.setPadding(0, padding, 0, padding);
        mHeaderText.setGravity(android.view.Gravity.CENTER);
        mHeaderText.setTextColor(getResources().getColor(R.color.text_color_gray));
        mHeaderText.setText(R.string.pull_to_load_previous);
        setHeaderView(mHeaderText);
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                mHeaderText.setText(R.string.pull_to_load_previous);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                mHeaderText.setText(R.string.pull_to_load_previous);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                mHeaderText.setText(R.string.loading_previous);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                mHeaderText.setText(R.string.pull_to_load_previous);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
                // Only a touch-driven drag in the prepare state changes the prompt, so the loading
                // text set at refresh start isn't overwritten while loading.
                if (isUnderTouch && status == PTR_STATUS_PREPARE) {
                    mHeaderText.setText(indicator.isOverOffsetToRefresh()
                            ? R.string.release_to_load_previous : R.string.pull_to_load_previous);
                }
            }
        });
        // Keeps the loading state for at least 200 ms, so a quick load doesn't just flash the
        // loading text.
        setLoadingMinTime(200);
    }

    /** 与 MyPtrFrameLayout 一致的接口；这里不显示上次刷新时间 */
    public void setLastUpdateTimeKey(String key) {
    }
}
