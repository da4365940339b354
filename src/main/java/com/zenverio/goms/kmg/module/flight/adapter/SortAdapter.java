/*
 * Binds each sort option to a row: tv_sort shows its label, and the iv_tick mark is visible only
 * when the option is selected.
 */
package com.zenverio.goms.kmg.module.flight.adapter;

import com.zenverio.goms.kmg.module.flight.data.DisplaySortBean;
import com.zenverio.goms.pvg.R;

import java.util.List;

public class SortAdapter extends BaseRecyclerAdapter<DisplaySortBean, BaseRecyclerViewHolder> {

    /**
     * Keeps the list passed to the constructor, even when that list is null. setData replaces only
     * the base class's data, not this field.
     */
    private List<DisplaySortBean> sorts;

    public SortAdapter(int layoutResId, List<DisplaySortBean> data) {
        super(layoutResId, data);
        this.sorts = data;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, DisplaySortBean bean) {
        holder.setText(R.id.tv_sort, bean.getSort());
        holder.setVisible(R.id.iv_tick, bean.isSelected());
    }

}
