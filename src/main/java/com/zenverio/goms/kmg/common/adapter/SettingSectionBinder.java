/*
 * Binds a settings section as a title plus a nested four-column grid whose holder owns its own
 * SettingButtonsAdapter. onBindViewHolder takes the title from SettingTitles by item type and
 * hands the item's button list and the subclass's selectMode to that adapter. The “select” link is
 * shown only when selectIntent returns an Intent; tapping it starts that Intent for a result with
 * selectRequestCode as the request code.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.model.json.ModelFlightListSettingMulti;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 航班列表设置的一节：标题加一组按钮（4 列）。子类给出按钮的点击方式；
 * 需要另开页面挑选的节再给出跳转，标题右边显示“选择”。
 */
abstract class SettingSectionBinder<T extends ModelFlightListSettingMulti>
        extends ItemViewBinder<T, SettingSectionBinder.SectionHolder> {

    private static final int SPAN_COUNT = 4;

    /**
     * SettingButtonsAdapter 的 MODE_*
     */
    protected abstract int selectMode();

    /**
     * “选择”打开的页面，null 为不显示“选择”。
     */
    protected Intent selectIntent(Context context, T item) {
        return null;
    }

    /**
     * 打开挑选页面的 requestCode，结果由设置页的 onActivityResult 按 type 处理。
     */
    protected int selectRequestCode(T item) {
        // Defaults to the item's type, so each section's returned result can be told apart by its
        // request code.
        return item.getType();
    }

    @Override
    protected SectionHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SectionHolder(inflater.inflate(R.layout.item_flight_list_setting_section, parent, false));
    }

    @Override
    protected void onBindViewHolder(SectionHolder holder, final T item) {
        final Context context = holder.itemView.getContext();
        holder.titleText.setText(SettingTitles.of(context, item.getType()));
        holder.buttonsAdapter.setList(item.getList(), selectMode());
        // The Intent is built once per bind and captured by the listener. When it is null, the
        // listener is also set to null, so a recycled row keeps no stale action.
        final Intent intent = selectIntent(context, item);
        holder.selectText.setVisibility(intent == null ? View.GONE : View.VISIBLE);
        holder.selectText.setOnClickListener(intent == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivityForResult needs an Activity; with any other kind of context the tap
                // does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, selectRequestCode(item));
                }
            }
        });
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView selectText;
        final SettingButtonsAdapter buttonsAdapter = new SettingButtonsAdapter();

        SectionHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            selectText = itemView.findViewById(R.id.tv_select);
            RecyclerView buttonsView = itemView.findViewById(R.id.rv_buttons);
            buttonsView.setLayoutManager(new GridLayoutManager(itemView.getContext(), SPAN_COUNT));
            // Nested scrolling is turned off so the inner grid does not scroll on its own inside
            // the outer list.
            buttonsView.setNestedScrollingEnabled(false);
            buttonsView.setAdapter(buttonsAdapter);
        }
    }
}
