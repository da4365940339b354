// Stand-in for BaseRecyclerViewAdapterHelper, which no registry serves here.
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder made by BaseQuickAdapter for each inflated row.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
