/*
 * Shows the logout button at the bottom of the user center list. Tapping it posts a ReLoginEvent
 * on the default EventBus, which leaves the actual logout to whatever subscribes to that event. No
 * field of the bound model is used here.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.model.event.ReLoginEvent;
import com.zenverio.goms.kmg.model.json.UserCenterLoginOutModel;
import com.zenverio.goms.pvg.R;

import org.jetbrains.annotations.NotNull;

import de.greenrobot.event.EventBus;
import me.drakeet.multitype.ItemViewBinder;

public class UserCenterFooterAdapter extends ItemViewBinder<UserCenterLoginOutModel,UserCenterFooterAdapter.UserCenterFooterViewHolder> {

    static class UserCenterFooterViewHolder extends RecyclerView.ViewHolder {

        private Button loginOutButton;

        UserCenterFooterViewHolder(View view) {
            super(view);
            loginOutButton = view.findViewById(R.id.btn_login_out);
        }
    }

    @NotNull
    @Override
    protected UserCenterFooterViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.view_user_list_view_footer, parent, false);
        return new UserCenterFooterViewHolder(root);
    }

    /**
     * Each bind sets a new click listener, which replaces the previous one on a reused holder.
     */
    @Override
    protected void onBindViewHolder(@NotNull UserCenterFooterViewHolder holder, @NotNull UserCenterLoginOutModel itemModel) {
        // 退出登陆
        holder.loginOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new event instance is posted on each tap, so repeated taps deliver repeated
                // events.
                EventBus.getDefault().post(new ReLoginEvent());
            }
        });
    }
}
