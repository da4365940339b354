/*
 * Fills one statistics row with two matching panels, inbound and outbound, from an
 * AverageDelayTimeModel. Both panels are included layouts that reuse the same child ids, so every
 * lookup goes through inLayout or outLayout first. onCreateViewHolder builds a DelayHolder through
 * inflateHolder, and onBindViewHolder casts its arguments and hands them to bindHolder. The owner
 * sets dateType and statusColor through the setters; the detail button reads them to open
 * ActivityAverageDelayTime.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.AverageDelayTimeModel;
import com.zenverio.goms.kmg.module.statistics.ui.ActivityAverageDelayTime;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public final class AverageDelayAdapter extends me.drakeet.multitype.ItemViewBinder {
    
    /**
     * Passed unchanged as the last argument of ActivityAverageDelayTime.getIntent; it stays 0
     * until setDateType is called.
     */
    private int dateType;
    /**
     * Passed to the detail screen's intent together with dateType; it stays 0 until setStatusColor
     * is called.
     */
    private int statusColor;
    
    public final void setDateType(int dateType) {
        this.dateType = dateType;
    }
    
    public final void setStatusColor(int statusColor) {
        this.statusColor = statusColor;
    }
    
    protected DelayHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_average_delay_time, parent, false);
        
        return new DelayHolder(rootView);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Both casts throw ClassCastException if the binder is registered for another item type or
        // gets a holder that inflateHolder did not create.
        bindHolder((DelayHolder) holder, (AverageDelayTimeModel) item);
    }
    
    protected void bindHolder(final DelayHolder holder, AverageDelayTimeModel model) {
        final Context context = holder.itemView.getContext();
        
        // The listener reads statusColor and dateType when clicked, not when bound, so setter
        // calls made after binding still change what the detail screen opens with.
        holder.itemView.findViewById(R.id.btnDetail).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public final void onClick(View it) {
                context.startActivity(ActivityAverageDelayTime.getIntent(context, statusColor, dateType));
            }
        });
        
        ((ImageView) holder.itemView.findViewById(R.id.inLayout).findViewById(R.id.imgInOrOut)).setImageResource(R.mipmap.ic_sta_in);
        ((ImageView) holder.itemView.findViewById(R.id.outLayout).findViewById(R.id.imgInOrOut)).setImageResource(R.mipmap.ic_sta_out);
        
        // Either child model may be null; every use is guarded, so a missing half still binds,
        // with null handed to the StringUtil helpers.
        AverageDelayTimeModel.ChildModel inModel = model.getInModel();
        int inColor = StringUtil.parseColor(inModel != null ? inModel.getColor() : null);
        TextView tvValue = holder.itemView.findViewById(R.id.inLayout).findViewById(R.id.tvValue);
        // The value text is Y followed directly by the unit with no separator, so Y 12 and unit
        // "min" give "12min"; a null model leaves only the valueOrDash result.
        tvValue.setText((inModel != null ? String.valueOf(inModel.getY()) : "") + StringUtil
                .valueOrDash(inModel != null ? inModel.getUnit() : null));
        TextView tvName = holder.itemView.findViewById(R.id.inLayout).findViewById(R.id.tvName);
        tvName.setText(StringUtil.valueOrDash(inModel != null ? inModel.getX() : null));
        ((TextView) holder.itemView.findViewById(R.id.inLayout).findViewById(R.id.tvValue)).setTextColor(inColor);
        ((TextView) holder.itemView.findViewById(R.id.inLayout).findViewById(R.id.tvName)).setTextColor(inColor);
        
        // Repeats the inbound steps exactly, but against outLayout, so both panels follow the same
        // null and colour rules.
        AverageDelayTimeModel.ChildModel outModel = model.getOutModel();
        int outColor = StringUtil.parseColor(outModel != null ? outModel.getColor() : null);
        TextView outTvValue = holder.itemView.findViewById(R.id.outLayout).findViewById(R.id.tvValue);
        outTvValue.setText((outModel != null ? String.valueOf(outModel.getY()) : "") + StringUtil
                .valueOrDash(outModel != null ? outModel.getUnit() : null));
        TextView outTvName = holder.itemView.findViewById(R.id.outLayout).findViewById(R.id.tvName);
        outTvName.setText(StringUtil.valueOrDash(outModel != null ? outModel.getX() : null));
        ((TextView) holder.itemView.findViewById(R.id.outLayout).findViewById(R.id.tvValue)).setTextColor(outColor);
        ((TextView) holder.itemView.findViewById(R.id.outLayout).findViewById(R.id.tvName)).setTextColor(outColor);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateHolder(inflater, group);
    }
    
    /**
     * Keeps no view references, so every bind looks its child views up again with findViewById.
     */
    public static final class DelayHolder extends RecyclerView.ViewHolder {
        
        
        public DelayHolder(View itemView) {
            super(itemView);
        }
    }
    
}
