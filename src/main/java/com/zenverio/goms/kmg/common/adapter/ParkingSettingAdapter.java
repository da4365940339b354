/*
 * Binds the parking-stand setting section: a title, a hidden select label and a four-column grid
 * of area buttons. Each holder owns its own button adapter, which receives the item's parking list
 * in multi-with-all mode on every bind. After each button click, the adapter copies each area's
 * selected flag down to its child stands.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.model.json.ModelFlightListSettingParking;
import com.zenverio.goms.kmg.model.json.SettingParkingModel;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 停机位节（111）：各停机位区域一个按钮，首个为“全部”；点区域时连同其下的机位一起选上或取消。
 */
public class ParkingSettingAdapter extends ItemViewBinder<ModelFlightListSettingParking, ParkingSettingAdapter.ParkingHolder> {

    /**
     * This is the number of button columns in each section's grid.
     */
    private static final int SPAN_COUNT = 4;

    @Override
    protected ParkingHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ParkingHolder(inflater.inflate(R.layout.item_flight_list_setting_section, parent, false));
    }

    @Override
    protected void onBindViewHolder(ParkingHolder holder, ModelFlightListSettingParking item) {
        Context context = holder.itemView.getContext();
        holder.titleText.setText(SettingTitles.of(context, item.getType()));
        holder.selectText.setVisibility(View.GONE);
        // Rebinding hands the recycled adapter a new list, so one holder's grid always shows only
        // the current section's areas.
        holder.buttonsAdapter.setList(item.getParkingList(), SettingButtonsAdapter.MODE_MULTI_WITH_ALL);
    }

    static class ParkingHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView selectText;
        /**
         * One adapter per holder means grids never share selection state across sections.
         */
        final SettingButtonsAdapter buttonsAdapter = new ParkingButtonsAdapter();

        ParkingHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            selectText = itemView.findViewById(R.id.tv_select);
            RecyclerView buttonsView = itemView.findViewById(R.id.rv_buttons);
            buttonsView.setLayoutManager(new GridLayoutManager(itemView.getContext(), SPAN_COUNT));
            // Turning off nested scrolling lets the outer list handle scrolling while the inner
            // grid stays fixed in place.
            buttonsView.setNestedScrollingEnabled(false);
            buttonsView.setAdapter(buttonsAdapter);
        }
    }

    /**
     * 区域的选中状态同步到它下面的机位，保存时按区域或机位取值。
     */
    private static class ParkingButtonsAdapter extends SettingButtonsAdapter {
        /**
         * Every element of list is cast to SettingParkingModel, so the list must hold only parking
         * models. A null list does nothing.
         */
        @Override
        void afterClick() {
            if (list == null) {
                return;
            }
            // If an area is selected with three child stands, all three become selected;
            // deselecting the area clears all three. Areas with a null child list are skipped.
            for (Object item : list) {
                SettingParkingModel area = (SettingParkingModel) item;
                if (area.getChildrenParking() != null) {
                    for (SettingParkingModel child : area.getChildrenParking()) {
                        child.setSelected(area.isSelected());
                    }
                }
            }
        }
    }
}
