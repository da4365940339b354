/*
 * Base for statistics cards with a tinted bar: the page sets one color on the binder, and
 * subclasses call applyStatusColor while binding so each card's bar shows the latest value.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 统计页的卡片：标题左边的色条显示机场运行状态的颜色（由页面 setStatusColor 传入）。
 */
abstract class StatusColorBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    /**
     * The bg_title color is read through the application context when the binder is built and
     * holds until setStatusColor is called.
     */
    private int statusColor = GOMSApplication.appContext.getResources().getColor(R.color.bg_title);

    public void setStatusColor(int statusColor) {
        this.statusColor = statusColor;
    }

    protected int getStatusColor() {
        return statusColor;
    }

    /**
     * 给卡片里 id 为 view_status_bar 的色条上色
     */
    protected void applyStatusColor(View itemView) {
        View bar = itemView.findViewById(R.id.view_status_bar);
        // Cards whose layout has no such view are left as they are.
        if (bar != null) {
            bar.setBackgroundColor(statusColor);
        }
    }
}
