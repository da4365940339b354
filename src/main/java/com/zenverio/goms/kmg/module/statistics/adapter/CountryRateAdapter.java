/*
 * Fills one ranked row from a CountryNormalRateModel list item, showing two name and rate pairs
 * beside a rank number. The rank text, rank icon, rank colour and striped background all come from
 * getPosition(holder) rather than from the model, so a row's place in the list sets its rank.
 * onCreateViewHolder builds the holder through inflateHolder, and onBindViewHolder casts its
 * arguments and hands them to bindHolder.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.CountryNormalRateModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public final class CountryRateAdapter extends me.drakeet.multitype.ItemViewBinder {
    
    
    protected CountryRateHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_country_normal_rate_list, parent, false);
        
        return new CountryRateHolder(root);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHolder((CountryRateHolder) holder, (CountryNormalRateModel.ListModel.ItemModel) item);
    }
    
    protected void bindHolder(CountryRateHolder holder, CountryNormalRateModel.ListModel.ItemModel model) {
        Context context = holder.itemView.getContext();
        
        //跳色
        int bg = context.getResources().getColor((getPosition(holder) % 2 == 0) ? R.color.bg_f6f8fa : R.color.white);
        // Even positions get bg_f6f8fa and odd positions get white, so position 0 is tinted, 1 is
        // white and 2 is tinted again.
        holder.itemView.setBackgroundColor(bg);
        
        ImageView imgRank = holder.itemView.findViewById(R.id.imgRank);
        // The icon is visible when getPosition(holder) is 3 or less; values 1, 2 and 3 each set their own
        // drawable.
        imgRank.setVisibility(getPosition(holder) <= 3 ? View.VISIBLE : View.GONE);
        // Only positions 1, 2 and 3 get a drawable here; any other position sets no image.
        switch (getPosition(holder)) {
            case 1:
                ((ImageView) holder.itemView.findViewById(R.id.imgRank)).setImageResource(R.drawable.ic_rank_1);
                break;
            case 2:
                ((ImageView) holder.itemView.findViewById(R.id.imgRank)).setImageResource(R.drawable.ic_rank_2);
                break;
            case 3:
                ((ImageView) holder.itemView.findViewById(R.id.imgRank)).setImageResource(R.drawable.ic_rank_3);
                break;
            default:
                
                break;
        }
        TextView tvRank = holder.itemView.findViewById(R.id.tvRank);
        // The rank shown is the raw position, so the row at position 1 reads "1", and
        // getItemRankColor gets that same position to pick the text colour.
        tvRank.setText(String.valueOf(getPosition(holder)));
        ((TextView) holder.itemView.findViewById(R.id.tvRank)).setTextColor(CountryNormalRateModel.Companion.getItemRankColor(context, getPosition(holder)));
        
        TextView tvInternal = holder.itemView.findViewById(R.id.tvInternal);
        // name1 and rate1 fill the internal columns and name2 and rate2 the international ones;
        // the rates are shown as given, with no number formatting.
        tvInternal.setText(StringUtil.valueOrDash(model.getName1()));
        TextView tvInternalNormlaRate = holder.itemView.findViewById(R.id.tvInternalNormlaRate);
        tvInternalNormlaRate.setText(StringUtil.valueOrDash(model.getRate1()));
        
        TextView tvInternational = holder.itemView.findViewById(R.id.tvInternational);
        tvInternational.setText(StringUtil.valueOrDash(model.getName2()));
        TextView tvInternationalNormalRate = holder.itemView.findViewById(R.id.tvInternationalNormalRate);
        tvInternationalNormalRate.setText(StringUtil.valueOrDash(model.getRate2()));
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateHolder(inflater, group);
    }
    
    /**
     * Keeps no view references; bindHolder finds each child view again on every bind.
     */
    public static final class CountryRateHolder extends RecyclerView.ViewHolder {
        
        
        public CountryRateHolder(View itemView) {
            super(itemView);
        }
    }
}
