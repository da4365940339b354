// Stand-in for BaseRecyclerViewAdapterHelper, which no registry serves here.
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * One row type of a MultipleItemRvAdapter: its view type, its layout and how a row is filled.
 * mContext is the row's context, set before each convert.
 */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public Context mContext;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);
}
