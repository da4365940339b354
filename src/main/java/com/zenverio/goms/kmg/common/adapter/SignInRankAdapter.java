/*
 * Binds sign-in ranking entries in a MultiType list. Each row shows a rank number with a
 * rank-dependent color, the avatar, the name followed by the airport code, the department and the
 * sign-in count. The holder looks up its five views once at creation, and binding only writes into
 * them.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.CircleImageView;
import com.zenverio.goms.kmg.model.json.ModelRankSignInItem;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.ItemViewBinder;

public class SignInRankAdapter extends ItemViewBinder<ModelRankSignInItem, SignInRankAdapter.SignInRankViewHolder> {

    static class SignInRankViewHolder extends RecyclerView.ViewHolder {

        public TextView rankText;
        public CircleImageView avatarView;
        public TextView nameText;
        public TextView departmentText;
        public TextView signCountText;

        SignInRankViewHolder(View view) {
            super(view);
            rankText =  view.findViewById(R.id.tv_rank_num);
            avatarView =  view.findViewById(R.id.iv_photo);
            nameText =  view.findViewById(R.id.tv_name);
            departmentText =  view.findViewById(R.id.tv_department);
            signCountText =  view.findViewById(R.id.tv_sign_in_count);
        }
    }

    @NotNull
    @Override
    protected SignInRankViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_sign_in_rank, parent, false);
        return new SignInRankViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NotNull SignInRankViewHolder holder, @NotNull ModelRankSignInItem itemModel) {
        // The rank comes from the holder's layout position in the whole adapter, not from the
        // model. A row at position 3 shows "3" and takes the color ViewUtils.getRankColor(3)
        // returns, and any item placed before the ranking rows shifts every number.
        holder.rankText.setText(String.valueOf(holder.getLayoutPosition()));
        holder.rankText.setTextColor(ViewUtils.getRankColor(holder.getLayoutPosition()));
        ImageLoader.loadAvatar(holder.avatarView.getContext(), holder.avatarView, itemModel.getImage());
        holder.nameText.setText(StringUtil.formatName(itemModel.getTruename())+" "+StringUtil.toDisplayText(itemModel.getAirport_iata()));
        holder.departmentText.setText(StringUtil.toDisplayText(itemModel.getDepartment_name()));

        // The count is made visible on every bind, so a reused holder always shows it.
        holder.signCountText.setVisibility(View.VISIBLE);
        holder.signCountText.setText(String.valueOf(itemModel.getCount()));
    }
}
