/*
 * Keeps a flat list of rows and turns a null entry at its end into a load-more footer.
 * setupLoadMore attaches a scroll listener once. When the last row comes into view, no load is
 * running and more data is expected, the listener appends null, sets loadingMore and runs the
 * callback. The caller then adds rows through addItems and calls onLoadMoreFinished, which either
 * drops the null footer or turns it into a no-more-data row. getItemViewType maps that null row to
 * the footer type, which is the only type onCreateViewHolder builds, and Rx disposables are
 * collected so pending work can be cancelled.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.base.Action;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * View type reported for the null footer row; it must differ from the default type 0 that
     * super.getItemViewType gives ordinary rows, because onCreateViewHolder keys on it.
     */
    private final int loadMoreViewType = -9527;
    protected final int headerCount = 0;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Row models in display order; a null entry stands for the footer and is added by the scroll
     * listener.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * Cleared by onLoadMoreFinished(false) or setHasMore(false); while false the scroll listener
     * never starts another load.
     */
    private boolean hasMore = true;
    /**
     * 是否正在加载更多
     */
    private boolean loadingMore;
    /**
     * Set when the no-more-data state arrives before any footer holder has been bound, so the next
     * bind can apply it; reset once applied.
     */
    private boolean loadMoreFailed = false;

    private io.reactivex.disposables.CompositeDisposable subscriptions;
    private Action loadMoreListener;
    private RecyclerView recyclerView;
    /**
     * Last footer holder bound by onBindViewHolder; null until the footer is bound once, and it is
     * the view the scroll listener and onLoadMoreFinished update.
     */
    private LoadMoreViewHolder loadMoreViewHolder;

    public interface OnItemClickListener {
        void onItemClick(View view, Object model);
    }

    private OnItemClickListener itemClickListener;

    public LoadMoreAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 加载更多状态
     */
    private void bindLoadMoreViewHolder(final LoadMoreViewHolder holder) {
        // A deferred no-more-data state hides the spinner and shows the text, then the flag is
        // cleared so later binds leave the views alone; loadMoreViewHolder is the same object as
        // holder because onBindViewHolder assigns it first.
        holder.progressBar.setIndeterminate(true);
        if (loadMoreFailed) {
            loadMoreViewHolder.progressBar.setVisibility(View.GONE);
            loadMoreViewHolder.noMoreDataText.setVisibility(View.VISIBLE);
            loadMoreFailed = false;
        }
    }

    public void cancelRequests() {
        disposeSubscriptions();
    }

    /**
     * 子类可以调用
     */
    protected void addSubscription(io.reactivex.disposables.Disposable subscription) {
        // The composite is created on first use; disposeSubscriptions clears it without discarding
        // it, so later additions go into the same composite.
        if (subscriptions == null)
            subscriptions = new io.reactivex.disposables.CompositeDisposable();

        subscriptions.add(subscription);
    }

    public void setupLoadMore(Action whenNeedToLoadMore, RecyclerView recyclerView) {
        this.loadMoreListener = whenNeedToLoadMore;
        // Only the first call attaches the scroll listener; later calls swap the callback it runs
        // but keep the first RecyclerView and its layout manager.
        if (this.recyclerView == null) {//初始化设置recyclerview
            this.recyclerView = recyclerView;
            //set load more listeners
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The field is read at scroll time, so the callback most recently passed to
                    // setupLoadMore is the one run.
                    if (loadMoreListener == null) return;

                    if (layoutManager != null) {
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                        // Fires when the last adapter row is visible: with 20 rows and
                        // lastVisibleItem 19, 19 >= 19 passes. A list of zero or one rows never
                        // fires, and loadingMore stops a second load while one runs.
                        if (totalItemCount > 1 && lastVisibleItem >= totalItemCount - 1 //预留一个loadMore的位置
                                //判断是否滑动到底部
                                && !loadingMore
                                && hasMore) {
                            Logger.logInfo("loadmore", "lastVisibleItem:" + lastVisibleItem + ", " + getItems().size());

                            if (loadMoreListener != null) {
                                // The flag is set before the footer is inserted and the callback
                                // runs, so scroll events during the same load are ignored until
                                // onLoadMoreFinished clears it.
                                loadingMore = true;
                                //改变小菊花 title
                                items.add(null);
                                notifyItemInserted(items.size() - 1);
                                // A footer holder reused from an earlier load may still show the
                                // no-more-data text, so the spinner is switched back on here.
                                if (loadMoreViewHolder != null) {
                                    loadMoreViewHolder.progressBar.setVisibility(View.VISIBLE);
                                    loadMoreViewHolder.noMoreDataText.setVisibility(View.GONE);
                                }
                                Logger.logInfo("loadmore", "loadMoreViewHolder is null? " + (loadMoreViewHolder == null));
                                loadMoreListener.run();
                            }
                        }
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 添加新条目
     */
    public void addItems(List<?> items) {
        if (items == null) return;
        this.items.addAll(items);
        // Refreshes every row rather than only the appended range.
        this.notifyDataSetChanged();
    }

    /**
     * 加载更多完成
     */
    public void onLoadMoreFinished(boolean hasMore) {
        Logger.logInfo("loadmore", "onLoadMoreFinish");
        this.hasMore = hasMore;
        // With more data expected, the trailing null footer is dropped: with 11 rows whose last is
        // null, index 10 is removed and notifyItemRemoved gets the new size 10, which equals the
        // removed index.
        if (hasMore) {
            if (items != null && !items.isEmpty() && items.get(items.size() - 1) == null) {
                items.remove(items.size() - 1);
                notifyItemRemoved(items.size());
            }
        } else {
            // With no more data the null footer stays in the list as a lasting no-more-data row;
            // if its holder has not been bound yet, the state is deferred through loadMoreFailed.
            if (loadMoreViewHolder != null) {
                loadMoreViewHolder.progressBar.setVisibility(View.GONE);
                loadMoreViewHolder.noMoreDataText.setVisibility(View.VISIBLE);

                loadMoreFailed = false;
            } else {
                loadMoreFailed = true;
            }
        }
        // Cleared in both branches so a later scroll can start a new load while hasMore is still
        // true.
        loadingMore = false;

        Logger.logInfo("加载更多", "结束");
    }

    protected void disposeSubscriptions() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * Only changes the flag; unlike onLoadMoreFinished it leaves the footer row and loadingMore as
     * they are.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Returns the live list itself, and changes made through it are not reported to the
     * RecyclerView by this method.
     */
    public List<Object> getItems() {
        return items;
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null row counts as the footer only when the list has more than one entry; a lone null
        // falls through to the default type.
        if (items.size() > 1 && items.get(position) == null) {
            Logger.logInfo("loadmore", "getItemViewType == loadmore");
            return loadMoreViewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stores the adapter position as the view tag; onClick reads it back to find the model, so
        // the tag must be this Integer.
        holder.itemView.setTag(holder.getAdapterPosition());
        if (holder instanceof LoadMoreViewHolder) {
            loadMoreViewHolder = (LoadMoreViewHolder) holder;
            bindLoadMoreViewHolder(loadMoreViewHolder);
            Logger.logInfo("loadmore", "onBindViewHolder");
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Looks up the model by the position stored in the view tag; only views that have this
            // adapter set as their click listener reach here.
            itemClickListener.onItemClick(v, items.get((Integer) v.getTag()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer type is built here; for every other view type this method returns null.
        if (viewType == loadMoreViewType) {
            Logger.logInfo("loadmore", "onCreateViewHolder");
            View root = inflater.inflate(R.layout.item_load_more, parent, false);
            return new LoadMoreViewHolder(root);
        }
        return null;
    }

    /**
     * Holds the footer's spinner and no-more-data text, which the code above switches between.
     */
    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView noMoreDataText;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            noMoreDataText = (TextView) itemView.findViewById(R.id.tv_no_more_data);
        }
    }
}
