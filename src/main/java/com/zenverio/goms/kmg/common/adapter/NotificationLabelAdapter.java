/*
 * Binds notification label models into rows of a multitype list. Each row shows the label name,
 * shows a bottom divider only on the last row, and opens the detail screen for that label when its
 * name is tapped. onBindViewHolder casts the holder and model and hands them to bindItem.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.activity.NotificationSettingDetailActivity;
import com.zenverio.goms.kmg.model.json.NotificationLabelModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public final class NotificationLabelAdapter extends me.drakeet.multitype.ItemViewBinder {
    /**
     * Activity from which the detail screen is started.
     */
    private final Activity activity;

    public NotificationLabelAdapter(Activity activity) {
        this.activity = activity;
    }

    protected NotificationLabelViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_notification, parent, false);
        return new NotificationLabelViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        // The casts assume the list registered this binder for NotificationLabelModel and that the
        // holder came from createViewHolder.
        bindItem((NotificationLabelViewHolder) holder, (NotificationLabelModel) model);
    }

    protected void bindItem(final NotificationLabelViewHolder holder, final NotificationLabelModel model) {
        // The holder keeps no view references, so each bind looks the views up in the row again.
        TextView tvSettingType = holder.itemView.findViewById(R.id.tvSettingType);
        tvSettingType.setText(StringUtil.displayText(model.getName()));

        View lineBottom = holder.itemView.findViewById(R.id.line_bottom_left);
        // The bottom line is visible only when getPosition(holder) equals getAdapter().getItemCount() - 1. Every
        // other row keeps its space but hides the line.
        lineBottom.setVisibility((getPosition(holder) == getAdapter().getItemCount() - 1) ? View.VISIBLE : View.INVISIBLE);

        // The click target is the name text view, not the whole row; the model and the row's
        // position go to the detail screen.
        holder.itemView.findViewById(R.id.tvSettingType).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View __view) {
                // getPosition(holder) is read when the click happens, not when the row is bound.
                NotificationSettingDetailActivity.start(activity, model, getPosition(holder));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Plain holder with no cached views; bindItem finds them on every bind.
     */
    public static final class NotificationLabelViewHolder extends RecyclerView.ViewHolder {
        public NotificationLabelViewHolder(View view) {
            super(view);
        }
    }

}
