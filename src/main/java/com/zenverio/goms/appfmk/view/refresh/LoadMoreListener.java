package com.zenverio.goms.appfmk.view.refresh;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 上拉加载更多：列表向上滑到最后一项时回调 onLoadMore。
 * After a callback no further one is made until the caller ends the load, with
 * setLoadMoreEnabled(true) when more pages may follow or setLoadMoreEnabled(false) when the last
 * page has been reached. The other setters below are the same call under the names used by the
 * screens.
 */
public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {

    /**
     * True from the onLoadMore callback until the load is ended.
     */
    private boolean loading;

    /**
     * False once the caller reports that there is nothing more to load.
     */
    private boolean loadMoreEnabled = true;

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only an upward swipe (content moving up, dy > 0) can ask for the next page.
        if (dy <= 0 || loading || !loadMoreEnabled) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return;
        }
        if (findLastVisibleItemPosition(layoutManager) >= itemCount - 1) {
            loading = true;
            onLoadMore();
        }
    }

    private static int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int last = RecyclerView.NO_POSITION;
            for (int position : positions) {
                last = Math.max(last, position);
            }
            return last;
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Ends the current load; enabled tells whether reaching the end of the list may load again.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        loading = false;
        loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Marks the current load as finished (true) or still running (false); whether more pages may
     * follow is left as it is.
     */
    public void setLoadFinished(boolean finished) {
        loading = !finished;
    }

    /**
     * Ends the current load; destroy true also stops further loads.
     */
    public void finishLoadMore(boolean destroy) {
        setLoadMoreEnabled(!destroy);
    }

    // The same as setLoadMoreEnabled(hasMore).

    public void setCanLoadMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    public void setEnabled(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    public void setHasMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    public void setHasMoreData(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    public void setHaveMoreData(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    public void finishLoading(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    public void loadMoreFinish(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    public void onLoadMoreFinished(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    public void onLoadComplete(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    public void reset(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }
}
