// Stand-in for cube-sdk's load-more views, which no registry serves here (cube-sdk 1.0.44 lacks onLoadError and useDefaultFooter).
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Wraps a list: when the last item scrolls into view and another page exists, the handler is asked
 * for it once; loadMoreFinish ends that load. A click on the footer also starts a load.
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandler mLoadMoreHandler;
    private AbsListView mAbsListView;
    private View mFooterView;

    private boolean mIsLoading;
    /** No page is asked for before the caller reports that the first one has more after it. */
    private boolean mHasMore;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachList();
    }

    /**
     * The footer shipped with the container, with its own texts.
     */
    public void useDefaultFooter() {
        LoadMoreDefaultFooterView footerView = new LoadMoreDefaultFooterView(getContext());
        footerView.setVisibility(GONE);
        setLoadMoreView(footerView);
        setLoadMoreUIHandler(footerView);
    }

    private void attachList() {
        if (mAbsListView != null) {
            return;
        }
        mAbsListView = retrieveAbsListView();
        if (mAbsListView == null) {
            return;
        }
        mAbsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean mAtBottom;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && mAtBottom) {
                    performLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mAtBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
        if (mFooterView != null) {
            addFooterView(mFooterView);
        }
    }

    private void performLoadMore() {
        if (mIsLoading || !mHasMore || mLoadMoreHandler == null) {
            return;
        }
        mIsLoading = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
        mLoadMoreHandler.onLoadMore(this);
    }

    @Override
    public void setLoadMoreView(View view) {
        attachList();
        if (mFooterView != null && mFooterView != view && mAbsListView != null) {
            removeFooterView(mFooterView);
        }
        mFooterView = view;
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performLoadMore();
            }
        });
        if (mAbsListView != null) {
            addFooterView(view);
        }
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mLoadMoreUIHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mIsLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    protected abstract void addFooterView(View view);

    protected abstract void removeFooterView(View view);

    protected abstract AbsListView retrieveAbsListView();
}
