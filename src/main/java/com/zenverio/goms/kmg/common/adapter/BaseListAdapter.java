/*
 * Backs a ListView or GridView with one internal ArrayList that subclasses read by position and
 * fill through the append and clear methods, each of which calls notifyDataSetChanged so the list
 * redraws. Row views come from getView, which by default forwards to getExView, so a subclass
 * overrides one of the two. ViewFinder caches child-view lookups per recycled row inside that
 * row's tag, so binding the same convertView again skips findViewById.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView 适配器基类：持有一份数据列表，子类只需实现 getView。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Created once and never replaced; getList returns this same instance, so callers who edit it
     * directly must call notifyDataSetChanged themselves.
     */
    private final List<T> mList = new ArrayList<>();

    public BaseListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 数据列表本身（不是副本），调用方改动后需自行 notifyDataSetChanged。
     */
    public List<T> getList() {
        return mList;
    }

    /**
     * 追加一条并刷新。
     */
    public void appendToList(T item) {
        mList.add(item);
        notifyDataSetChanged();
    }

    /**
     * 追加到末尾并刷新；null 忽略。
     */
    public void appendToList(List<T> list) {
        if (list == null) return;
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 插到最前面（加载更早的数据）并刷新；null 忽略。
     */
    public void appendToTopList(List<T> list) {
        if (list == null) return;
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * 清空并刷新。
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable: appendToTopList with 3 items turns
        // the old id 0 into id 3.
        return position;
    }

    /**
     * 行视图：交给 getExView；子类覆盖 getView 或 getExView 之一。
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getExView(position, convertView, parent);
    }

    /**
     * 没有覆盖 getView 的子类在这里给出行视图。
     */
    protected View getExView(int position, View convertView, ViewGroup parent) {
        // Runs only when a subclass overrides neither method, so a missing row view fails at once
        // with the subclass name instead of drawing nothing.
        throw new IllegalStateException(getClass().getName() + " implements neither getView nor getExView");
    }

    /**
     * convertView 复用时的查找缓存：每个 id 只 findViewById 一次，结果存在 convertView 的 tag 里。
     */
    public static final class ViewFinder {

        private ViewFinder() {
        }

        @SuppressWarnings("unchecked")
        public static <V extends View> V find(View convertView, int id) {
            SparseArray<View> cache;
            Object tag = convertView.getTag();
            // A tag holding anything other than a SparseArray is overwritten by a new cache, so
            // rows that use ViewFinder cannot keep their own tag.
            if (tag instanceof SparseArray) {
                cache = (SparseArray<View>) tag;
            } else {
                cache = new SparseArray<>();
                convertView.setTag(cache);
            }
            View child = cache.get(id);
            if (child == null) {
                child = convertView.findViewById(id);
                // A missing id also stores null, but cache.get returns null for it, so
                // findViewById simply runs again on the next call.
                cache.put(id, child);
            }
            // Unchecked cast: asking for the wrong view type fails with ClassCastException where
            // the caller assigns the result.
            return (V) child;
        }
    }
}
