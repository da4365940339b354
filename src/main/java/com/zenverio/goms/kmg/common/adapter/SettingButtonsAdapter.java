/*
 * Shows one settings section's buttons and applies the section's selection rule when a label or a
 * delete icon is tapped. setList stores the caller's list and mode and redraws. Clicks go through
 * onButtonClicked or the delete listener, which change selected flags or remove items on that same
 * list, then call afterClick and notifyDataSetChanged. Because the list is shared rather than
 * copied, the section model itself ends up holding the user's choices.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.model.json.ModelFlightListSettingBtnItem;
import com.zenverio.goms.pvg.R;

import java.util.List;

/**
 * 航班列表设置里一节的按钮，按 mode 处理点击：
 * MODE_MULTI_WITH_ALL 首个按钮为“全部”，点它全选或全不选，其余全选时“全部”跟着选中；
 * MODE_SINGLE 单选；MODE_MULTI 各自切换；
 * MODE_DELETE 首个为“全部”，其余是已选的项，点叉号删掉，删光后回到“全部”，点“全部”清掉已选项。
 */
class SettingButtonsAdapter extends RecyclerView.Adapter<SettingButtonsAdapter.ButtonHolder> {

    static final int MODE_MULTI_WITH_ALL = 0;
    static final int MODE_SINGLE = 1;
    static final int MODE_MULTI = 2;
    static final int MODE_DELETE = 3;

    /**
     * Held by reference and mutated in place; it is null until setList is called, and getItemCount
     * then reports 0.
     */
    List<? extends ModelFlightListSettingBtnItem> list;
    private int mode;

    void setList(List<? extends ModelFlightListSettingBtnItem> list, int mode) {
        this.list = list;
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public ButtonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flight_list_setting_button, parent, false);
        return new ButtonHolder(view);
    }

    @Override
    public void onBindViewHolder(final ButtonHolder holder, int position) {
        ModelFlightListSettingBtnItem item = list.get(position);
        holder.labelText.setText(item.getLabel());
        holder.labelText.setSelected(item.isSelected());
        // The delete icon shows only in MODE_DELETE, never on position 0 (the “All” button), and
        // only for items whose isShowDeleteBtn is true.
        boolean deletable = mode == MODE_DELETE && position > 0 && item.isShowDeleteBtn();
        holder.deleteImage.setVisibility(deletable ? View.VISIBLE : View.GONE);
        holder.labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, because removals shift
                // items after binding; NO_POSITION means the row is being removed, so the click is
                // ignored.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    onButtonClicked(index);
                }
            }
        });
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // Index 0 is never removed, and this check also filters out NO_POSITION (-1). When
                // a removal leaves only “All”, it is reselected, e.g. [All, A] minus A becomes
                // [All] with All selected.
                if (index > 0) {
                    list.remove(index);
                    if (list.size() == 1) {
                        list.get(0).setSelected(true);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void onButtonClicked(int index) {
        ModelFlightListSettingBtnItem clicked = list.get(index);
        switch (mode) {
            case MODE_SINGLE:
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelected(i == index);
                }
                break;
            case MODE_MULTI:
                clicked.setSelected(!clicked.isSelected());
                break;
            case MODE_DELETE:
                // 只有“全部”可点：清掉已选的项
                if (index == 0 && list.size() > 1) {
                    // Removes from the end until only index 0 remains, e.g. [All, A, B] becomes
                    // [All], and then selects All.
                    while (list.size() > 1) {
                        list.remove(list.size() - 1);
                    }
                    clicked.setSelected(true);
                }
                break;
            default:
                // MODE_MULTI_WITH_ALL: tapping All flips it and copies the new value to every
                // button. Tapping any other button flips that one and sets All to the AND of
                // indices 1 onward. Example: [All off, A on, B off], tap B → B on, all true, so
                // All turns on.
                if (index == 0) {
                    boolean selected = !clicked.isSelected();
                    for (ModelFlightListSettingBtnItem item : list) {
                        item.setSelected(selected);
                    }
                } else {
                    clicked.setSelected(!clicked.isSelected());
                    boolean all = true;
                    for (int i = 1; i < list.size(); i++) {
                        all &= list.get(i).isSelected();
                    }
                    list.get(0).setSelected(all);
                }
                break;
        }
        afterClick();
        // The whole grid is redrawn because one click can change the selected state of several
        // buttons.
        notifyDataSetChanged();
    }

    /**
     * 点击改完选中状态之后、刷新之前调用
     */
    void afterClick() {
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ButtonHolder extends RecyclerView.ViewHolder {
        final TextView labelText;
        final ImageView deleteImage;

        ButtonHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tv_button);
            deleteImage = itemView.findViewById(R.id.iv_delete);
        }
    }
}
