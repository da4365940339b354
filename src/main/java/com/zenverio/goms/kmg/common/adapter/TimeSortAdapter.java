/*
 * Shows the flight list's time-sort options as single-choice rows with a check mark. A click on an
 * unselected row clears the selection on every FlightListTimeSortModel in the adapter, selects the
 * clicked one and redraws. Every click then reaches the listener, together with whether the
 * selection moved. The tab value only picks the display name.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.model.json.FlightListTimeSortModel;
import com.zenverio.goms.pvg.R;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 航班列表的时间排序选项。点另一项时改为选中它并以 isFromUser 为 true 回调；
 * 点已选中的一项不改变排序，以 false 回调。
 */
public class TimeSortAdapter extends ItemViewBinder<FlightListTimeSortModel, TimeSortAdapter.SortHolder> {

    public interface OnSortSelectListener {
        void onSelect(boolean isFromUser, FlightListTimeSortModel model);
    }

    private final OnSortSelectListener listener;
    /**
     * 航班列表的页签，显示排序名称时用
     */
    private final int tab;

    public TimeSortAdapter(OnSortSelectListener listener, int tab) {
        this.listener = listener;
        this.tab = tab;
    }

    @Override
    protected SortHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SortHolder(inflater.inflate(R.layout.item_flight_list_time_sort, parent, false));
    }

    @Override
    protected void onBindViewHolder(SortHolder holder, final FlightListTimeSortModel item) {
        // setSelected lets state-based resources style the chosen name. INVISIBLE rather than GONE
        // keeps the check's space, so the rows line up.
        holder.nameText.setText(item.getNameText(holder.itemView.getContext(), tab));
        holder.nameText.setSelected(item.getSelected());
        holder.checkImage.setVisibility(item.getSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changed is false when the row was already selected. In that case the selection
                // and the list stay untouched.
                boolean changed = !item.getSelected();
                if (changed) {
                    List<?> items = getAdapter().getItems();
                    // Other item types in the adapter are skipped. The identity comparison leaves
                    // exactly one sort model selected: the one that was clicked.
                    for (Object o : items) {
                        if (o instanceof FlightListTimeSortModel) {
                            ((FlightListTimeSortModel) o).setSelected(o == item);
                        }
                    }
                    // The whole list is redrawn because any sort row may have flipped, not just
                    // the clicked one.
                    getAdapter().notifyDataSetChanged();
                }
                // The listener is called on repeat clicks too, and isFromUser carries the changed
                // flag.
                if (listener != null) {
                    listener.onSelect(changed, item);
                }
            }
        });
    }

    static class SortHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final ImageView checkImage;

        SortHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_sort_name);
            checkImage = itemView.findViewById(R.id.iv_check);
        }
    }
}
