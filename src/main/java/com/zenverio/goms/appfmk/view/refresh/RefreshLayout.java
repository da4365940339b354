/*
 * Wraps a pull-to-refresh frame holding a RecyclerView and reports pulls, and optionally
 * scroll-to-end, to one RefreshListener. A pull-down goes through the frame's PtrHandler to
 * onRefresh. With supportLoadMore set in XML, a LoadMoreListener on the RecyclerView calls
 * onLoadMore. The listener is looked up at event time, so setRefreshListener can come after
 * construction. The owner calls finishRefresh when data arrives; it completes the pull and passes
 * destroy on to the load-more listener, if there is one.
 */
package com.zenverio.goms.appfmk.view.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;

/**
 * 下拉刷新、上拉加载更多
 * RecyclerView
 */
public final class RefreshLayout extends LinearLayout {

    private LoadMoreListener loadMoreListener;

    /**
     * Lookup cache keyed by view id, created on first use.
     */
    private HashMap viewCache;
    private RefreshListener refreshListener;

    public interface RefreshListener {

        void onRefresh();

        void onLoadMore();
    }

    /**
     * destroy is forwarded only to the load-more listener; refreshComplete is called either way.
     */
    public final void finishRefresh(boolean destroy) {
        String msg = "finishRefresh:" + destroy;
        System.out.println(msg);

        ((MyPtrFrameLayout) this.findCachedView(R.id.viewPtrFrame)).refreshComplete();//完成刷新

        if (this.loadMoreListener != null) {
            this.loadMoreListener.finishLoadMore(destroy);
        }
    }

    /**
     * Default-argument bridge: bit 1 of mask forces destroy to false, so mask 1 gives
     * finishRefresh(false).
     */
    public static void finishRefresh$default(RefreshLayout layout, boolean destroy, int mask, Object marker) {
        if ((mask & 1) != 0) {
            destroy = false;
        }
        layout.finishRefresh(destroy);
    }

    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        // A missing view is stored as null too, so the next call looks it up again instead of
        // reusing a result.
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public final RecyclerView getRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.recyclerView);
        return recyclerView;
    }

    public final RefreshListener getRefreshListener() {
        return this.refreshListener;
    }

    public final void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
    }

    public final void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fmk_view_ptr_refresh, this, true);
        TypedArray $this$apply = context.obtainStyledAttributes(attrs, R.styleable.RefreshLayout);
        // Load-more is off unless supportLoadMore is set in XML. When on, the listener is
        // registered with the RecyclerView as a scroll listener.
        if (($this$apply.getBoolean(R.styleable.RefreshLayout_supportLoadMore, false))) {
            this.loadMoreListener = (new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    RefreshListener listener = RefreshLayout.this.getRefreshListener();
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                }
            });

            ((RecyclerView) this.findCachedView(R.id.recyclerView)).addOnScrollListener(
                    this.loadMoreListener);
        }
        // The flag has already been read, so recycling here returns the array without losing it.
        $this$apply.recycle();
        ((MyPtrFrameLayout) this.findCachedView(R.id.viewPtrFrame)).setPtrHandler((PtrHandler) (new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                RefreshListener listener = RefreshLayout.this.getRefreshListener();
                if (listener != null) {
                    listener.onRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // The pull check uses the RecyclerView rather than the content argument, so a
                    // pull starts a refresh only when the list cannot scroll further up.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                            (RecyclerView) RefreshLayout.this.findCachedView(R.id.recyclerView),
                            header);
            }
        }));
    }
}
