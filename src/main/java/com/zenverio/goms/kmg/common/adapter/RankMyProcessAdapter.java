/*
 * Binds one ModelRankMyProcess entry into a ranking row. The row shows name and department, an
 * avatar, the rank, a rank title, a record count and a money total. The holder caches the six
 * views at creation, and onBindViewHolder fills them from the model each time the row is shown.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.appfmk.view.CircleImageView;
import com.zenverio.goms.kmg.model.json.ModelRankMyProcess;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Registered for ModelRankMyProcess items in a MultiType list.
 */
public class RankMyProcessAdapter extends ItemViewBinder<ModelRankMyProcess, RankMyProcessAdapter.RankMyProcessHolder> {

    @NonNull
    @Override
    protected RankMyProcessHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_my_process_rank_info, parent, false);
        return new RankMyProcessHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RankMyProcessHolder holder, @NonNull ModelRankMyProcess model) {
        // The row's context is used both to load the avatar and to resolve the rank format string.
        Context context = holder.rank.getContext();

        // Name and department are joined with two spaces, and each is passed through
        // StringUtil.nonNullText first.
        holder.nameAndDepartment.setText(StringUtil.nonNullText(model.getTruename()) + "  " + StringUtil.nonNullText(model.getDepartment_name()));
        ImageLoader.display(context, holder.photo, model.getImage());
        // Fills the rank number into the sign_in_rank format string, the same string the sign-in
        // ranking row uses.
        holder.rank.setText(context.getResources().getString(R.string.sign_in_rank, model.getRank()));
        // The rank title goes through StringUtil.dashIfEmpty before it is shown.
        holder.rankTitle.setText(StringUtil.dashIfEmpty(model.getRank_name()));
        holder.recordCount.setText(String.valueOf(model.getCount()));
        // The total amount is formatted by StringUtil.formatMoney and then turned into text with
        // String.valueOf.
        holder.gotMoneyCount.setText(String.valueOf(StringUtil.formatMoney(model.getTotal_amount())));
    }


    /**
     * Caches the six views once so binding only sets content.
     */
    static class RankMyProcessHolder extends RecyclerView.ViewHolder {
        public TextView nameAndDepartment;
        public CircleImageView photo;
        public TextView rank;
        public TextView rankTitle;
        public TextView recordCount;
        public TextView gotMoneyCount;


        public RankMyProcessHolder(View root) {
            super(root);
            nameAndDepartment = root.findViewById(R.id.tv_name_and_department);
            photo = root.findViewById(R.id.iv_photo);
            rank = root.findViewById(R.id.tv_rank);
            rankTitle = root.findViewById(R.id.tv_rank_title);
            recordCount = root.findViewById(R.id.tv_record_count);
            gotMoneyCount = root.findViewById(R.id.tv_got_money_count);

        }
    }
}
