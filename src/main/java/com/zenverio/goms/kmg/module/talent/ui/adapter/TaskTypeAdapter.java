/*
 * Binds each TalentTaskSubType as a titled group with its own nested list of specifications. Each
 * bind builds a new nested MultiTypeAdapter whose PopupSpecificationAdapter receives this task
 * type, the group's position and this outer adapter, so taps inside a group can refresh the outer
 * list. The nested items come from the subtype's specification list, and stay empty when that list
 * is null.
 */
package com.zenverio.goms.kmg.module.talent.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.talent.data.model.IDName;
import com.zenverio.goms.kmg.module.talent.data.model.TalentTaskSubType;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.Collection;
import java.util.List;

public final class TaskTypeAdapter extends ItemViewBinder {

    private int taskType;

    public TaskTypeAdapter(int taskType) {
        this.taskType = taskType;
    }

    protected TaskTypeViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_task_type_popup, parent, false);


        return (TaskTypeViewHolder) (new TaskTypeViewHolder(root));
    }

    protected void bindItem(TaskTypeViewHolder holder, TalentTaskSubType talentTaskSubType) {
        TextView titleView = (TextView) (holder.itemView.findViewById(R.id.tvTaskType));

        titleView.setText(talentTaskSubType.getTitle());
        // A fresh nested adapter is made on every bind, so no nested state survives recycling.
        // Selection is restored from PopupTaskSpecifications' shared maps instead.
        MultiTypeAdapter specificationAdapter = new MultiTypeAdapter();
        Items items = new Items();
        int type = this.taskType;
        // The position at bind time. PopupSpecificationAdapter compares it with the last tapped
        // group to decide whether to clear earlier picks.
        int position = this.getPosition((RecyclerView.ViewHolder) holder);
        MultiTypeAdapter parentAdapter = this.getAdapter();
        specificationAdapter.register(IDName.class, (ItemViewBinder) (new PopupSpecificationAdapter(type, position, parentAdapter, talentTaskSubType)));
        specificationAdapter.setItems((List) items);
        RecyclerView recyclerView = (RecyclerView) (holder.itemView.findViewById(R.id.recycleTaskType));
        recyclerView.setAdapter((RecyclerView.Adapter) specificationAdapter);
        // The items are filled after being attached to the adapter, which is why
        // notifyDataSetChanged is needed at the end.
        items.clear();
        Collection specifications = talentTaskSubType.getTalent_task_specifications();
        if (specifications != null) {
            items.addAll(specifications);
        }

        specificationAdapter.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        RecyclerView.ViewHolder viewHolder = this.createViewHolder(inflater, parent);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        this.bindItem((TaskTypeViewHolder) holder, (TalentTaskSubType) item);
    }


    public static final class TaskTypeViewHolder extends RecyclerView.ViewHolder {

        public TaskTypeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
