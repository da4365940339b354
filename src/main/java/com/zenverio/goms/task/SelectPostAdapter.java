/*
 * Lists post names as single-choice rows for SelectPostPopup. Tapping a row moves the check mark
 * there by redrawing the whole list, and reports the index to the popup with setPendingIndex,
 * which holds it as the pending choice. selectedIndex starts from the constructor value.
 */
package com.zenverio.goms.task;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 岗位选择弹窗的列表：单选，点中的行记为弹窗的待确认岗位。
 */
public final class SelectPostAdapter extends RecyclerView.Adapter<SelectPostAdapter.ViewHolder> {

    private final Activity context;
    private final SelectPostPopup popup;
    private final List<String> items;
    /**
     * Index of the checked row; a value outside 0..items.size()-1 leaves every row unchecked.
     */
    private int selectedIndex;

    public SelectPostAdapter(Activity context, SelectPostPopup popup, List<String> items, int selectedIndex) {
        this.context = context;
        this.popup = popup;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    /**
     * 改变选中行并重画
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.text.setText(items.get(position));
        holder.text.setChecked(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind time, and
            // NO_POSITION (a row being removed or not yet laid out) is ignored.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            setSelectedIndex(index);
            popup.setPendingIndex(index);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of the single-choice layout is itself a CheckedTextView, so the root view
            // is cast directly.
            text = (CheckedTextView) itemView;
        }
    }
}
