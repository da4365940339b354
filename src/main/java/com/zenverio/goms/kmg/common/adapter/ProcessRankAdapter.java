/*
 * Binds rank entries for process records. Each row shows a rank number and colour taken from the
 * row's layout position, then the person's avatar, name with airport code, department, total
 * amount and record count. onBindViewHolder casts the holder and model and passes them to
 * bindItem, which reads everything but the rank from the item.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.CircleImageView;
import com.zenverio.goms.kmg.model.json.ModelRankProcessItem;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 流程排行榜适配器
 */
public class ProcessRankAdapter extends me.drakeet.multitype.ItemViewBinder {

    public ProcessRankAdapter() {
        super();
    }

    protected ProcessRankAdapter.ProcessRankViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_process_rank, parent, false);
        return new ProcessRankViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        bindItem((ProcessRankViewHolder) holder, (ModelRankProcessItem) model);
    }

    /**
     * 绑定数据
     */
    protected void bindItem(ProcessRankAdapter.ProcessRankViewHolder holder, final ModelRankProcessItem item) {
        Context context = holder.photoImage.getContext();
        // The rank is the layout position itself with no offset, so the row at position 3 shows 3
        // and a row at position 0 would show 0; the colour comes from the same position.
        holder.rankNumText.setText(String.valueOf(holder.getLayoutPosition()));
        holder.rankNumText.setTextColor(ViewUtils.getRankColor(holder.getLayoutPosition()));

        ImageLoader.loadAvatar(context, holder.photoImage, item.getImage());
        // Name and airport code are joined by one space, each passed through its own StringUtil
        // display helper.
        holder.nameText.setText(StringUtil.displayText(item.getTruename()) + " " + StringUtil.displayValue(item.getAirport_iata()));
        holder.departmentText.setText(StringUtil.displayValue(item.getDepartment_name()));
        // Amount and count fill the format arguments of the money and record-count strings.
        holder.moneyText.setText(context.getResources().getString(R.string.money_count, item.getTotal_amount()));
        holder.processCountText.setText(context.getResources().getString(R.string.record_time, item.getCount()));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }


    /**
     * Caches the row's views once at creation so binds need no lookups.
     */
    static class ProcessRankViewHolder extends RecyclerView.ViewHolder {
        public TextView rankNumText;
        public CircleImageView photoImage;
        public TextView nameText;
        public TextView departmentText;
        public TextView moneyText;
        public TextView processCountText;

        ProcessRankViewHolder(View itemView) {
            super(itemView);
            rankNumText = itemView.findViewById(R.id.tv_rank_num);
            photoImage = itemView.findViewById(R.id.iv_photo);
            nameText = itemView.findViewById(R.id.tv_name);
            departmentText = itemView.findViewById(R.id.tv_department);
            moneyText = itemView.findViewById(R.id.tv_money);
            processCountText = itemView.findViewById(R.id.tv_process_count);
        }
    }

}
