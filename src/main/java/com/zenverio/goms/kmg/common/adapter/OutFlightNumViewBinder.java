/*
 * Binds the outbound flight-number row in a RecyclerView. The row uses a horizontal alignment
 * chosen at construction and changeable later. A click scrolls the list so this row sits at the
 * very top, but only when the list uses a LinearLayoutManager.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.model.json.OutFlightNumModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 航班流程里进港与出港节点之间的出港航班号行。列表模式靠左，浏览模式居中；点一下把这一行（出港部分的开头）滚到顶部。
 */
public class OutFlightNumViewBinder extends ItemViewBinder<OutFlightNumModel, OutFlightNumViewBinder.FlightNumHolder> {

    private final RecyclerView recyclerView;
    /**
     * This is read on each bind, so changing it has no visible effect until rows are rebound.
     */
    private int gravity;

    /**
     * @param centered 开始时是否居中（浏览模式）
     */
    public OutFlightNumViewBinder(RecyclerView recyclerView, boolean centered) {
        this.recyclerView = recyclerView;
        this.gravity = centered ? Gravity.CENTER : Gravity.LEFT;
    }

    /**
     * 之后的绑定按这个对齐，调用方负责刷新列表
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    protected FlightNumHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new FlightNumHolder(inflater.inflate(R.layout.item_out_flight_num, parent, false));
    }

    @Override
    protected void onBindViewHolder(final FlightNumHolder holder, OutFlightNumModel item) {
        // The horizontal gravity is OR-ed with vertical centring, so LEFT becomes LEFT |
        // CENTER_VERTICAL and the text stays vertically centred in either mode.
        holder.layout.setGravity(gravity | Gravity.CENTER_VERTICAL);
        holder.flightNumText.setText(StringUtil.safeText(item.getFlightNum()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at bind time, because items may
                // move after binding. NO_POSITION means the holder no longer maps to an item, and
                // then nothing scrolls.
                int position = getPosition(holder);
                if (position != RecyclerView.NO_POSITION
                        && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    static class FlightNumHolder extends RecyclerView.ViewHolder {
        final LinearLayout layout;
        final TextView flightNumText;

        FlightNumHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout_out_flight_num);
            flightNumText = itemView.findViewById(R.id.tv_out_flight_num);
        }
    }
}
