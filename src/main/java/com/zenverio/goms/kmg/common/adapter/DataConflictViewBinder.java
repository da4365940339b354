/*
 * Binds one data-conflict row for a multitype RecyclerView list and reports which side the user
 * chose through ConflictClickListener. Binding fills the texts, then switches between the two
 * value buttons and the resolution note by the display field. A click reads the holder's current
 * position at click time and sends it with "zenverio" or "airport" to the listener set by the
 * page.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.model.json.ModelWarningDataConfict;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 数据冲突的一条：航班号、冲突字段，本系统与机场两边的值各一个按钮，点哪边就以哪边为准。
 * 已处理（display 为 "2"）的只显示处理说明。
 */
public class DataConflictViewBinder extends ItemViewBinder<ModelWarningDataConfict, DataConflictViewBinder.ConflictHolder> {

    /**
     * 选了哪一边：type 为 "zenverio" 或 "airport"，position 为这一条在列表里的位置
     */
    public interface ConflictClickListener {
        void onConflictViewBinderClick(String type, int position);
    }

    /**
     * May stay null; clicks are then ignored in dispatch.
     */
    private ConflictClickListener conflictClickListener;

    public void setConflictClickListener(ConflictClickListener conflictClickListener) {
        this.conflictClickListener = conflictClickListener;
    }

    @Override
    protected ConflictHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ConflictHolder(inflater.inflate(R.layout.item_warning_data_conflict, parent, false));
    }

    @Override
    protected void onBindViewHolder(final ConflictHolder holder, ModelWarningDataConfict item) {
        holder.flightNumText.setText(StringUtil.safeText(item.getFnum()));
        holder.fieldText.setText(StringUtil.toDisplayText(item.getField_cn()));
        holder.zenverioText.setText(StringUtil.toDisplayText(item.getZenverio_value()));
        holder.airportText.setText(StringUtil.toDisplayText(item.getAirport_value()));

        // Compared as a string, so a null or any other display value counts as unresolved and
        // keeps the buttons.
        boolean solved = "2".equals(item.getDisplay());
        holder.buttonsLayout.setVisibility(solved ? View.GONE : View.VISIBLE);
        holder.solvedText.setVisibility(solved ? View.VISIBLE : View.GONE);
        // The note text is set even while hidden, so a recycled holder never keeps the note of an
        // earlier item.
        holder.solvedText.setText(StringUtil.nullToEmpty(item.getCancel_info()));

        // Holders are reused, so a resolved row must clear the listener a previously bound
        // unresolved item left behind.
        holder.zenverioText.setOnClickListener(solved ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is captured instead of a position, so a click after items are
                // inserted or removed still reports the row's current place.
                dispatch("zenverio", holder);
            }
        });
        holder.airportText.setOnClickListener(solved ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatch("airport", holder);
            }
        });
    }

    private void dispatch(String type, ConflictHolder holder) {
        // NO_POSITION comes back while the item is being removed or the layout is pending; such
        // clicks are dropped instead of reporting a stale index.
        int position = getPosition(holder);
        if (conflictClickListener != null && position != RecyclerView.NO_POSITION) {
            conflictClickListener.onConflictViewBinderClick(type, position);
        }
    }

    /**
     * Looks up its six views once when created; binding only sets text, visibility and listeners.
     */
    static class ConflictHolder extends RecyclerView.ViewHolder {
        final TextView flightNumText;
        final TextView fieldText;
        final View buttonsLayout;
        final TextView zenverioText;
        final TextView airportText;
        final TextView solvedText;

        ConflictHolder(View itemView) {
            super(itemView);
            flightNumText = itemView.findViewById(R.id.tv_flight_num);
            fieldText = itemView.findViewById(R.id.tv_field);
            buttonsLayout = itemView.findViewById(R.id.layout_buttons);
            zenverioText = itemView.findViewById(R.id.tv_zenverio_value);
            airportText = itemView.findViewById(R.id.tv_airport_value);
            solvedText = itemView.findViewById(R.id.tv_solved);
        }
    }
}
