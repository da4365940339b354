/*
 * Shows a single on/off row for the notification setting. The value is stored as a boolean in
 * UserDataStore under one key and defaults to true. Both bind paths end in bindSwitch, which sets
 * the icon and the label from the stored value. A tap stores the opposite value and asks the
 * adapter to rebind this row with a "refresh" payload, which brings it back into bindSwitch.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.pvg.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 通知设置页面的适配器
 */
public final class NotificationSettingAdapter extends ItemViewBinder<String, NotificationSettingAdapter.NotificationSettingHolder> {

    @Override
    protected void onBindViewHolder(@NotNull NotificationSettingHolder holder, @NotNull String model) {
        bindSwitch(holder);
    }

    /**
     * With a payload, only the switch is re-read. With no payload, the call falls back to the
     * binder's normal full bind.
     */
    @Override
    protected void onBindViewHolder(@NotNull NotificationSettingHolder holder, @NotNull String item, @NotNull List<Object> payloads) {
        if (!payloads.isEmpty()) {
            bindSwitch(holder);
        } else {
            super.onBindViewHolder(holder, item, payloads);
        }
    }

    private final void bindSwitch(NotificationSettingHolder holder) {
        final View root = holder.itemView;
        final Context context = root.getContext();
        // The same key is used here to read the value and in the click handler to write it.
        String key = "com.zenverio.goms.kmg..setting.notifcation.open";
        // When nothing is stored yet, the setting counts as enabled.
        final boolean enabled = UserDataStore.getInstance().getBoolean(key, true);
        ((ImageView) root.findViewById(R.id.imgSettingSwitch)).setImageResource(enabled ? R.mipmap.lock_open : R.mipmap.lock_close);
        ((TextView) root.findViewById(R.id.tvSettingSwitch)).setText(enabled ? context.getString(R.string.opened) : context.getString(R.string.closed));
        // The listener keeps the value read during this bind. The row must therefore be rebound
        // after each tap so the next tap flips the new value. For example, enabled true stores
        // false, the rebind reads false, and the next tap stores true.
        root.findViewById(R.id.layoutAllSettingLabel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                UserDataStore.getInstance().setBoolean(key, !enabled);
                // A non-empty payload sends the rebind through the payload overload above rather
                // than a full bind.
                getAdapter().notifyItemChanged(getPosition(holder), "refresh");
            }
        });
    }

    @NotNull
    @Override
    protected NotificationSettingHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_notification_local_all_setting, parent, false);
        return new NotificationSettingHolder(root);
    }

    /**
     * Keeps no view references. bindSwitch looks views up on each bind.
     */
    public static final class NotificationSettingHolder extends RecyclerView.ViewHolder {
        public NotificationSettingHolder(@NotNull View itemView) {
            super(itemView);
        }
    }
}
