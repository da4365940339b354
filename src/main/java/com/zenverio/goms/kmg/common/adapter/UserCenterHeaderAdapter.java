/*
 * Binds the user center header: avatar, name, phone, today's sign-in state and the user's sign-in
 * rank, all taken from UserCenterHeaderModel. Tapping the avatar opens a take-picture dialog whose
 * choices hand the FragmentMine to PhotoPicker for the camera or the album. Tapping the sign-in
 * area starts ActivitySignIn for a result through that fragment. The popup field is shared between
 * the avatar click, which stores the dialog, and the dialog's listener, which dismisses it, so the
 * dialog must be shown before any of its options can be chosen.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.appfmk.view.CircleImageView;
import com.zenverio.goms.appfmk.dialog.TakePictureDialog;
import com.zenverio.goms.kmg.activity.ActivitySignIn;
import com.zenverio.goms.kmg.common.fragment.FragmentMine;
import com.zenverio.goms.kmg.model.json.UserCenterHeaderModel;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.PhotoPicker;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.ItemViewBinder;

public class UserCenterHeaderAdapter extends ItemViewBinder<UserCenterHeaderModel,UserCenterHeaderAdapter.UserCenterHeaderViewHolder> {

    static class UserCenterHeaderViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;
        private TextView nameText;
        private TextView mobileText;
        private FrameLayout signInLayout;
        private TextView signInTodayText;
        private TextView signInRankText;

        UserCenterHeaderViewHolder(View view) {
            super(view);

            avatarView =  view.findViewById(R.id.iv_photo);
            nameText = view.findViewById(R.id.user_name);
            mobileText = view.findViewById(R.id.user_mobile);
            signInLayout = view.findViewById(R.id.layout_sign_in);
            signInTodayText = view.findViewById(R.id.tv_is_sign_in_today);
            signInRankText = view.findViewById(R.id.tv_sign_in_rank);
        }
    }

    /**
     * This fragment owns the photo flow and the activity results, since both pickers and
     * startActivityForResult go through it.
     */
    private FragmentMine fragment;
    /**
     * The field stays null until the avatar is first tapped, and each later tap replaces it with
     * the new dialog.
     */
    private TakePictureDialog popup;

    public UserCenterHeaderAdapter(FragmentMine fragment) {
        this.fragment = fragment;
    }

    /**
     * A fresh listener is built for each dialog. It can only run after showTakePictureDialog has
     * returned and popup has been set, so popup.dismiss() acts on the dialog that was tapped.
     */
    private View.OnClickListener createPopupClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.take_pic_lin_photo:/** 拍照 **/
                        PhotoPicker.takePhoto(fragment, fragment.getImageNameFromCamera());
                        break;
                    case R.id.take_pic_lin_photo_album:/** 从相册选择 **/
                        PhotoPicker.pickFromAlbum(fragment);
                        break;
                    default:
                        break;
                }
                // The dialog is dismissed for any id, including ones the switch ignores.
                popup.dismiss();
            }
        };
    }

    @NotNull
    @Override
    protected UserCenterHeaderViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.view_user_center_listview_header, parent, false);
        return new UserCenterHeaderViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NotNull UserCenterHeaderViewHolder holder, @NotNull UserCenterHeaderModel itemModel) {

        final Context context = holder.avatarView.getContext();
        // The URL is loaded first; the check below then loads again, from bytes when they are
        // present, so a local image takes precedence over the URL.
        ImageLoader.loadAvatar(context, holder.avatarView, itemModel.getAvatar_url());
        holder.nameText.setText(StringUtil.toDisplayText(itemModel.getName()));
        holder.mobileText.setText(StringUtil.toDisplayText(itemModel.getPhone()));

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击照片 获取照片
                popup = ViewUtils.showTakePictureDialog(fragment.getActivity(), createPopupClickListener());
            }
        });

        // 设置头像
        if (itemModel.getAvatar_byte() != null && itemModel.getAvatar_byte().length > 0) {
            
            Glide.with(context).load(itemModel.getAvatar_byte()).into(holder.avatarView);

        } else if (!TextUtils.isEmpty(itemModel.getAvatar_url())) {
            ImageLoader.loadAvatar(context,holder.avatarView, itemModel.getAvatar_url());

        }

        // 签到
        String signText = "";
        // Any value other than 1 or 0 leaves the label empty.
        if (itemModel.getIs_sign_in_today() == 1) { // 已签到
            signText = context.getString(R.string.had_sign_in);
        } else if (itemModel.getIs_sign_in_today() == 0) { // 未签到
            signText = context.getString(R.string.no_sign_in);
        }
        holder.signInTodayText.setText(signText);

        // 我的排名
        if (itemModel.getSign_in_rank() > 0) {
            // The rank is formatted into the sign_in_rank string; at zero or below, the rank text
            // is not set at all.
            String signRankText = context.getString(R.string.sign_in_rank, itemModel.getSign_in_rank());
            holder.signInRankText.setText(signRankText);
        }

        // 签到记录跳转
        holder.signInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String signInCountJson = fragment.getModelSignInCount() == null ? null
                        : JsonHelper.getInstance().toJson(fragment.getModelSignInCount());
                // The serialized sign-in count, or null when the fragment has none, is passed to
                // ActivitySignIn.getIntent. The result returns to the fragment under request code
                // 100.
                fragment.startActivityForResult(ActivitySignIn.getIntent(fragment.getActivity(), signInCountJson),
                        100);
            }
        });
    }
}
