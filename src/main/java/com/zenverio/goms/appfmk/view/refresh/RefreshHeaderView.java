package com.zenverio.goms.appfmk.view.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull header of the flight lists. It works like RefreshHeader, but while the list loads the
 * previous page on pull-down (setIsLoadPreviousData(true)) the state line says so and the second
 * line shows the text set with setContentTextView instead of the last refresh time. The listener
 * is asked for that text each time a pull starts.
 */
public class RefreshHeaderView extends RefreshHeader {

    public interface OnLoadPreviousListener {
        void onLoadPrevious();
    }

    private boolean mIsLoadPreviousData;
    private OnLoadPreviousListener mOnLoadPreviousListener;
    private CharSequence mContentText;

    public RefreshHeaderView(Context context) {
        super(context);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsLoadPreviousData(boolean isLoadPreviousData) {
        mIsLoadPreviousData = isLoadPreviousData;
        resetView();
    }

    public boolean isLoadPreviousData() {
        return mIsLoadPreviousData;
    }

    public void setOnLoadPreviousListener(OnLoadPreviousListener listener) {
        mOnLoadPreviousListener = listener;
    }

    /**
     * The second line in load-previous mode, e.g. the planned flight counts.
     */
    public void setContentTextView(CharSequence text) {
        mContentText = text;
        if (mIsLoadPreviousData) {
            updateSubText();
        }
    }

    @Override
    protected CharSequence getPullDownText() {
        return mIsLoadPreviousData ? "下拉加载上一页" : super.getPullDownText();
    }

    @Override
    protected CharSequence getReleaseText() {
        return mIsLoadPreviousData ? "释放加载上一页" : super.getReleaseText();
    }

    @Override
    protected void updateSubText() {
        if (!mIsLoadPreviousData) {
            super.updateSubText();
            return;
        }
        if (TextUtils.isEmpty(mContentText)) {
            mSubTextView.setVisibility(GONE);
        } else {
            mSubTextView.setVisibility(VISIBLE);
            mSubTextView.setText(mContentText);
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (mIsLoadPreviousData && mOnLoadPreviousListener != null) {
            // The listener normally answers with setContentTextView before the line is drawn.
            mOnLoadPreviousListener.onLoadPrevious();
        }
        super.onUIRefreshPrepare(frame);
    }
}
