/*
 * Binds department models into selectable rows showing an optional parent department name, the
 * department name and a selection button. Tapping a row toggles a query-side selection on the
 * model and marks it edited, leaving the model's original selection as it was. isSelected then
 * prefers the edited value, so the button state survives rebinding.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.model.json.DepartmentModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public final class SelectedDepartmentAdapter extends me.drakeet.multitype.ItemViewBinder {
    public SelectedDepartmentAdapter() {
    }

    protected SelectedDepartmentViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_selected_department, parent, false);
        return new SelectedDepartmentViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        bindItem((SelectedDepartmentViewHolder) holder, (DepartmentModel) model);
    }

    protected void bindItem(final SelectedDepartmentViewHolder holder, final DepartmentModel item) {
        // The parent name is shown only when it is non-null and non-empty; otherwise its view is
        // removed from the layout.
        boolean isShowParentName = item.getParent_name() != null && item.getParent_name().length() > 0;

        TextView tvParentDepartment = holder.itemView.findViewById(R.id.tvParentDepartment);
        tvParentDepartment.setVisibility(isShowParentName ? View.VISIBLE : View.GONE);
        if (isShowParentName) {
            TextView tvParentDepartment1 = holder.itemView.findViewById(R.id.tvParentDepartment);
            tvParentDepartment1.setText(StringUtil.displayText(item.getParent_name()));
        }

        TextView tvDepartment = holder.itemView.findViewById(R.id.tvDepartment);
        tvDepartment.setText(StringUtil.displayText(item.getDepartment_name()));

        // 绑定选择状态
        ImageButton btnSelect = holder.itemView.findViewById(R.id.btnSelect);
        // Each bind sets the button from isSelected, so a recycled holder does not keep another
        // item's state.
        btnSelect.setSelected(isSelected(item));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View __view) {
                    // Toggles from the effective state: with select true and nothing edited, a tap
                    // sets querySelect false and queryEdited true, and the button turns
                    // unselected.
                    item.setQuerySelect(!isSelected(item));
                    item.setQueryEdited(true);
                    ImageButton btnSelect = holder.itemView.findViewById(R.id.btnSelect);
                    btnSelect.setSelected(item.getQuerySelect());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    private boolean isSelected(DepartmentModel item) {
        // Once an item is edited, the query selection wins over its original select value.
        return item.getQueryEdited() ? item.getQuerySelect() : item.getSelect();
    }

    /**
     * Holds no view references; bindItem and the click listener look views up in the row each
     * time.
     */
    public static final class SelectedDepartmentViewHolder extends RecyclerView.ViewHolder {
        public SelectedDepartmentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
