/*
 * Binds the stand section of the flight list settings: a label, a four-column grid of buttons
 * handed to a ButtonsAdapter, and a text field for stand numbers. Each ViewHolder adds one
 * TextWatcher when it is created, and every edit re-splits the whole text into the bound item's
 * parkingList through fillParkingList. Binding sets boundItem to null while it loads the stored
 * text and sets it again afterwards, so the text it loads is not parsed into any item's list.
 */
package com.zenverio.goms.kmg.module.flight.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.flight.data.ModelFlightListSettingPark;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 航班列表设置的机位一节：机位属性按钮（与其他节相同的多选规则）和机位号输入框，
 * 机位号以逗号或空格分隔，写入这一节的 parkingList。
 */
public class ParkViewBinder extends ItemViewBinder<ModelFlightListSettingPark, ParkViewBinder.ViewHolder> {

    /**
     * Column count of the button grid that every ViewHolder builds in its constructor.
     */
    private static final int SPAN_COUNT = 4;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_flight_setting_park, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ModelFlightListSettingPark item) {
        holder.labelView.setText(item.getLabel());
        holder.buttonsAdapter.setSection(item);
        // setText below fires afterTextChanged; if boundItem still pointed to the item a recycled
        // holder showed before, that item's parkingList would be overwritten with the new row's
        // text.
        holder.boundItem = null;
        holder.parkingView.setText(item.getParkNum());
        // Only from here on do the user's edits reach this item's parkingList.
        holder.boundItem = item;
    }

    /**
     * "A1, B2 C3" 得 [A1, B2, C3]。
     */
    static void fillParkingList(ArrayList<String> target, String text) {
        // The list is rebuilt from scratch on each call, so it always matches the whole current
        // text and never piles up earlier parts.
        target.clear();
        // Splits on runs of ASCII commas, full-width commas or whitespace. A leading separator
        // gives an empty first part, which the length check drops: " A1,，B2" splits to ["", "A1",
        // "B2"] and fills [A1, B2]; empty text leaves the list empty.
        for (String part : text.split("[,，\\s]+")) {
            if (part.length() > 0) {
                target.add(part);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView labelView;
        final EditText parkingView;
        final BaseSettingViewBinder.ButtonsAdapter buttonsAdapter = new BaseSettingViewBinder.ButtonsAdapter();
        ModelFlightListSettingPark boundItem;

        public ViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_label);
            parkingView = itemView.findViewById(R.id.et_parking);
            RecyclerView buttonsView = itemView.findViewById(R.id.rv_buttons);
            buttonsView.setLayoutManager(new GridLayoutManager(itemView.getContext(), SPAN_COUNT));
            // The inner grid takes no part in nested scrolling, so it scrolls only with the outer
            // list.
            buttonsView.setNestedScrollingEnabled(false);
            buttonsView.setAdapter(buttonsAdapter);
            parkingView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Null during binding and before the first bind, when edits are not stored
                    // anywhere.
                    if (boundItem != null) {
                        fillParkingList(boundItem.getParkingList(), s.toString());
                    }
                }
            });
        }
    }
}
