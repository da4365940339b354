package com.zenverio.goms.kmg.module.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, K extends BaseRecyclerViewHolder> extends RecyclerView.Adapter {

    protected int layoutResId;

    protected List<T> data;

    protected Context context;

    protected LayoutInflater inflater;

    protected OnItemClickListener listener;

    /**
     * @param layoutResId The layout resource id of each item; 0 keeps the current one.
     * @param data        The items to show; null is replaced by an empty list.
     */
    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.layoutResId = layoutResId;
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view to the parent itself.
     */
    protected View inflateView(int layoutResId, ViewGroup parent) {
        return inflater.inflate(layoutResId, parent, false);
    }

    /**
     * Subclasses of BaseRecyclerAdapter could override this method to return a subclass of BaseRecyclerViewHolder
     *
     * @param itemView The top view of the layout for an item.
     * @return A new BaseRecyclerViewHolder that hold an View for each item.
     */
    protected K createViewHolder(View itemView) {
        // Only right when K is BaseRecyclerViewHolder; a subclass using another holder type must override
        // this, or the cast fails where the holder is used.
        return (K) new BaseRecyclerViewHolder(itemView);
    }

    public K initAndCreateHolder(ViewGroup parent, int viewType) {
        // Context and inflater are taken from the parent at each holder creation, so inflateView
        // cannot be used before the first onCreateViewHolder.
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        return createDefaultHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void bindItem(final K holder, int position) {
        // The listener is read at click time, so it may be set after items are bound.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the holder's position at click time rather than the bound position,
                    // which may be stale after items move.
                    listener.onItemClick(holder.getLayoutPosition());
                }
            }
        });
        convert(holder, data.get(position));
    }

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    protected abstract void convert(K helper, T item);

    /**
     * 更新整个list
     */
    public void setData(List<T> data) {
        // The list is kept by reference, not copied, and the whole list is redrawn.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    protected K createDefaultHolder(ViewGroup parent, int viewType) {
        return createHolderFromLayout(parent, layoutResId);
    }

    protected K createHolderFromLayout(ViewGroup parent, int layoutResId) {
        final View view = inflateView(layoutResId, parent);
        return (K) createViewHolder(view);
    }

    /**
     * 返回条目个数
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((K) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return initAndCreateHolder(parent, viewType);
    }
}
