/*
 * Binds each specification of one task subtype as a selectable text row in a popup. Selection
 * state lives in shared maps on PopupTaskSpecifications: one map for the pool task type, another
 * for every other type. Binding marks a row selected when its id is a key in this type's map, and
 * then posts a SelectTaskModel on the EventBus. A tap toggles the id, first clearing the map when
 * it comes from a different group position, then refreshes both this list and the parent list of
 * groups. Selection is re-read on every bind, so those two refreshes are what make a tap visible.
 */
package com.zenverio.goms.kmg.module.talent.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.talent.data.model.IDName;
import com.zenverio.goms.kmg.module.talent.data.model.MyTaskType;
import com.zenverio.goms.kmg.module.talent.data.model.PopupTaskSpecifications;
import com.zenverio.goms.kmg.module.talent.data.model.SelectTaskModel;
import com.zenverio.goms.kmg.module.talent.data.model.TalentTaskSubType;
import com.zenverio.goms.pvg.R;

import de.greenrobot.event.EventBus;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.HashMap;
import java.util.Map;

public final class PopupSpecificationAdapter extends ItemViewBinder {
    /**
     * Compared with MyTaskType.POOL's value to choose which shared map to read and edit.
     */
    private int taskType;
    /**
     * The owning group's position in the parent list, used to detect that the user has switched
     * groups.
     */
    private int position;
    private MultiTypeAdapter parentAdapter;
    private TalentTaskSubType subType;
    private SelectTaskModel selectedModel;

    public PopupSpecificationAdapter(int taskType, int position,  MultiTypeAdapter parentAdapter, TalentTaskSubType subType) {
        super();
        this.taskType = taskType;
        this.position = position;
        this.parentAdapter = parentAdapter;
        this.subType = subType;


    }

    public final int getTaskType() {
        return this.taskType;
    }

    public final int getPosition() {
        return this.position;
    }

    public final MultiTypeAdapter getParentAdapter() {
        return this.parentAdapter;
    }

    public final SelectTaskModel getSelectedModel() {
        return this.selectedModel;
    }

    public final void setSelectedModel(SelectTaskModel value) {
       this.selectedModel = value;
    }

    protected PopupSpecificationViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_task_specificationse_popup, parent, false);
        return new PopupSpecificationViewHolder(root);
    }

    protected void bindItem(PopupSpecificationViewHolder holder, IDName model) {
       TextView titleView = (TextView)holder.itemView.findViewById(R.id.tvIsSelect);
        titleView.setText(model.getTitle());
        HashMap<String, String> data;
        if (this.taskType == MyTaskType.POOL.getValue()) {
            if (PopupTaskSpecifications.Companion.getTaskPoolIdData().keySet().contains(model.getId())) {
               TextView selectView = (TextView)holder.itemView.findViewById(R.id.tvIsSelect);
                selectView.setSelected(true);
                // The model carries the subtype id, its title and the whole shared map. It is
                // posted once for each selected row bound, so a group with two selected rows posts
                // twice per bind pass.
                this.selectedModel = new SelectTaskModel(this.taskType, this.subType.getId(), this.subType.getTitle(), PopupTaskSpecifications.Companion.getTaskPoolIdData(), false);
                EventBus.getDefault().post(this.selectedModel);
            } else {
                TextView selectView = (TextView)holder.itemView.findViewById(R.id.tvIsSelect);
                selectView.setSelected(false);
            }

            // The map for this task type is handed to bindSelection, so the click handler edits
            // the same map that binding reads.
            data = PopupTaskSpecifications.Companion.getTaskPoolIdData();
        } else {
            if (PopupTaskSpecifications.Companion.getTaskMyIdData().keySet().contains(model.getId())) {
                TextView selectView = (TextView)holder.itemView.findViewById(R.id.tvIsSelect);
                selectView.setSelected(true);
                this.selectedModel = new SelectTaskModel(this.taskType, this.subType.getId(), this.subType.getTitle(), PopupTaskSpecifications.Companion.getTaskMyIdData(), false);
                EventBus.getDefault().post(this.selectedModel);
            } else {
              TextView selectView = (TextView)holder.itemView.findViewById(R.id.tvIsSelect);
                selectView.setSelected(false);
            }

            data = PopupTaskSpecifications.Companion.getTaskMyIdData();
        }

        this.bindSelection(data, holder, model);
    }

    public final void bindSelection(HashMap<String, String> data, PopupSpecificationViewHolder holder, IDName model) {
      TextView selectView = (TextView)holder.itemView.findViewById(R.id.tvIsSelect);
        selectView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // 切换到其他分组时清空已选
                if (PopupTaskSpecifications.Companion.getPosClick() != position) {
                    PopupTaskSpecifications.Companion.setPosClick(position);
                    // This limits selection to one group at a time: picking in group 1 after group
                    // 0 drops group 0's picks.
                    data.clear();
                }

                if (data.keySet().contains(model.getId())) {
                    data.remove(model.getId());
                    Map map = (Map)data;

                    // When removing the id empties the map, a model with empty id and title, a
                    // null map and the last flag true is posted.
                    if (map == null || map.isEmpty()) {
                        selectedModel = new SelectTaskModel( getTaskType(), "", "", null, true);
                        EventBus.getDefault().post(selectedModel);
                    }
                } else {
                    // A new pick is recorded through setId with the id, title and task type, not
                    // by writing into data here.
                    PopupTaskSpecifications.Companion.setId(model.getId(), model.getTitle(), getTaskType());
                }

                PopupSpecificationAdapter.this.getAdapter().notifyDataSetChanged();
                // Refreshing the parent rebinds every group. TaskTypeAdapter then builds new
                // nested adapters, which read the shared maps again.
                PopupSpecificationAdapter.this.getParentAdapter().notifyDataSetChanged();
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
      RecyclerView.ViewHolder holder=this.createViewHolder(inflater,parent);
        return holder;
    }

    @Override
    public  void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        this.bindItem((PopupSpecificationViewHolder) holder, (IDName) model);

    }

    public static final class PopupSpecificationViewHolder extends RecyclerView.ViewHolder {
        public PopupSpecificationViewHolder(View itemView) {
            super(itemView);
        }
    }

}
