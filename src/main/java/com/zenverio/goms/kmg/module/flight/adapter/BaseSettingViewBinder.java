/*
 * Binds one section of the flight-list settings: a title and a grid of toggle buttons, four per
 * row. Each holder has its own ButtonsAdapter, and binding a section hands the section to that
 * adapter. A button click goes through onButtonClicked, which changes the selected flags in the
 * section's own list, and then the whole grid is redrawn. The selection therefore lives in the
 * model and survives when rows are recycled.
 */
package com.zenverio.goms.kmg.module.flight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.ui.StringUtils;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingBtnItem;
import com.zenverio.goms.kmg.module.flight.data.ModelFlightListSettingBaseNew;
import com.zenverio.goms.pvg.R;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 航班列表设置的一节：标题与一组按钮。进港/离港显示（108、115）为单选，其余为多选，
 * 其中 id 为空的“全部”按钮与其他按钮互斥，都不选时回到“全部”。
 */
public class BaseSettingViewBinder extends ItemViewBinder<ModelFlightListSettingBaseNew, BaseSettingViewBinder.ViewHolder> {

    /** 单选的两节：进港显示、离港显示 */
    private static final int TYPE_ARRIVAL_DISPLAY = 108;
    private static final int TYPE_DEPARTURE_DISPLAY = 115;

    /**
     * Sets the number of buttons per grid row; for example, seven buttons fill two rows, four and
     * three.
     */
    private static final int SPAN_COUNT = 4;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_flight_setting_base, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ModelFlightListSettingBaseNew item) {
        holder.labelView.setText(item.getLabel());
        // Hands the section to the inner adapter, which redraws all of its buttons.
        holder.buttonsAdapter.setSection(item);
    }

    /**
     * 点一个按钮后更新这一节的选中状态。
     */
    static void onButtonClicked(ModelFlightListSettingBaseNew section, int index) {
        List<ModelFlightListSettingBtnItem> list = section.getList();
        if (list == null || index < 0 || index >= list.size()) {
            return;
        }
        ModelFlightListSettingBtnItem clicked = list.get(index);
        int type = section.getType();
        // Single-choice sections: the clicked button becomes the only one selected, whether it is
        // "all" or not, and clicking it again keeps it selected.
        if (type == TYPE_ARRIVAL_DISPLAY || type == TYPE_DEPARTURE_DISPLAY) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelected(i == index);
            }
            return;
        }
        // Multi-choice sections: a button with an empty id stands for "all". Clicking it clears
        // every other button.
        if (StringUtils.isEmpty(clicked.getId())) {
            // “全部”：只选它
            for (ModelFlightListSettingBtnItem item : list) {
                item.setSelected(item == clicked);
            }
            return;
        }
        // Toggles the clicked button. The loop below then turns "all" off and notes whether any
        // real button is still on. For example, in [all✓, A, B], clicking A gives [all, A✓];
        // clicking A again leaves nothing on, so "all" is turned back on.
        clicked.setSelected(!clicked.isSelected());
        boolean anySelected = false;
        for (ModelFlightListSettingBtnItem item : list) {
            if (StringUtils.isEmpty(item.getId())) {
                item.setSelected(false);
            } else if (item.isSelected()) {
                anySelected = true;
            }
        }
        // Falls back to the first empty-id button. If the section has none, it may be left with
        // nothing selected.
        if (!anySelected) {
            for (ModelFlightListSettingBtnItem item : list) {
                if (StringUtils.isEmpty(item.getId())) {
                    item.setSelected(true);
                    break;
                }
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView labelView;
        /**
         * Each holder owns its own adapter, so grids in different rows never share a section.
         */
        final ButtonsAdapter buttonsAdapter = new ButtonsAdapter();

        public ViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_label);
            RecyclerView buttonsView = itemView.findViewById(R.id.rv_buttons);
            buttonsView.setLayoutManager(new GridLayoutManager(itemView.getContext(), SPAN_COUNT));
            // Turns off nested scrolling, so that swipes on the button grid move the outer
            // settings list.
            buttonsView.setNestedScrollingEnabled(false);
            buttonsView.setAdapter(buttonsAdapter);
        }
    }

    /**
     * 一节里的按钮，选中的按钮为 selected 状态（背景与文字颜色由 selector 给出）。
     */
    static class ButtonsAdapter extends RecyclerView.Adapter<ButtonsAdapter.ButtonHolder> {
        private ModelFlightListSettingBaseNew section;

        void setSection(ModelFlightListSettingBaseNew section) {
            this.section = section;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ButtonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flight_setting_button, parent, false);
            return new ButtonHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ButtonHolder holder, int position) {
            ModelFlightListSettingBtnItem item = section.getList().get(position);
            holder.textView.setText(item.getLabel());
            holder.textView.setSelected(item.isSelected());
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at the time of the click, not the position bound earlier,
                    // because the position can change after binding. NO_POSITION means the holder
                    // is no longer laid out.
                    int index = holder.getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION || section == null) {
                        return;
                    }
                    onButtonClicked(section, index);
                    // Redraws the whole grid, because one click can change several buttons: "all"
                    // and the clicked button, or every button in a single-choice section.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Shows no buttons until a section with a list is set.
            return section == null || section.getList() == null ? 0 : section.getList().size();
        }

        static class ButtonHolder extends RecyclerView.ViewHolder {
            final TextView textView;

            ButtonHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_button);
            }
        }
    }
}
