/*
 * Binds one ModelRankMySignIn entry into a sign-in ranking row. The row shows name and department,
 * an avatar, the rank, a rank title and a sign-in count. The holder finds its five views once, and
 * each bind copies the model's fields into them.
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
import com.zenverio.goms.kmg.model.json.ModelRankMySignIn;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Registered for ModelRankMySignIn items in a MultiType list.
 */
public class RankMySignInAdapter extends ItemViewBinder<ModelRankMySignIn, RankMySignInAdapter.RankMySignInHolder> {

    @NonNull
    @Override
    protected RankMySignInHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_my_sign_in_rank_info, parent, false);
        return new RankMySignInHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RankMySignInHolder holder, @NonNull ModelRankMySignIn model) {

        // The context comes from the avatar view and is used for image loading and string lookup.
        Context context = holder.photo.getContext();
        // Name and department are separated by two spaces, and each is passed through
        // StringUtil.nonNullText.
        holder.nameAndDepartment.setText(StringUtil.nonNullText(model.getTruename()) + "  " + StringUtil.nonNullText(model.getDepartment_name()));
        ImageLoader.display(context, holder.photo, model.getImage());
        // The rank number is filled into the sign_in_rank format string.
        holder.rank.setText(context.getString(R.string.sign_in_rank, model.getRank()));
        holder.rankTitle.setText(StringUtil.dashIfEmpty(model.getRank_name()));
        // The count is shown as a plain number via String.valueOf.
        holder.signInCount.setText(String.valueOf(model.getCount()));

    }


    /**
     * Looks up the row's five views once, at creation.
     */
    static class RankMySignInHolder extends RecyclerView.ViewHolder {
        public TextView nameAndDepartment;
        public CircleImageView photo;
        public TextView rank;
        public TextView rankTitle;
        public TextView signInCount;

        RankMySignInHolder(View root) {
            super(root);
            nameAndDepartment = root.findViewById(R.id.tv_name_and_department);
            photo = root.findViewById(R.id.iv_photo);
            rank = root.findViewById(R.id.tv_rank);
            rankTitle = root.findViewById(R.id.tv_rank_title);
            signInCount = root.findViewById(R.id.tv_sign_in_count);
        }
    }

}
