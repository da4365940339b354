/*
 * Binds one grid cell of the flight process card, showing a number and a name from a
 * FlightProcessModel.GridItemModel. FlightProtectionAdapter registers it for its inner four-column
 * grid, and MultiTypeAdapter calls onCreateViewHolder for each new holder and then
 * onBindViewHolder for each cell shown.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.FlightProcessModel;
import com.zenverio.goms.kmg.util.Utils;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

public final class FlightProcessItemAdapter extends ItemViewBinder {

    /**
     * The holder adds nothing to the base class; the views are looked up by id again on every
     * bind.
     */
    public static final class FlightProcessItemViewHolder extends RecyclerView.ViewHolder {

        public FlightProcessItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected FlightProcessItemViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_process_item, parent, false);
        return new FlightProcessItemViewHolder(root);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        // The casts assume the list holds only GridItemModel entries, which matches the single
        // type registered next to this binder.
        bindItem((FlightProcessItemViewHolder) holder, (FlightProcessModel.GridItemModel) model);
    }

    protected void bindItem(FlightProcessItemViewHolder holder, FlightProcessModel.GridItemModel model) {
        View itemView = holder.itemView;
        TextView valueView = (TextView) itemView.findViewById(R.id.tvValue);
        Integer value = model.getValue();
        String text;
        // A null count shows "--" instead of being unboxed and failing, so 12 becomes "12" and
        // null becomes "--".
        if (value != null) {
            int number = value;
            text = String.valueOf(number);
        } else {
            text = "--";
        }
        valueView.setText(text);
        TextView nameView = (TextView) itemView.findViewById(R.id.tvName);
        text = Utils.displayText(model.getName());
        nameView.setText(text);
    }
}
