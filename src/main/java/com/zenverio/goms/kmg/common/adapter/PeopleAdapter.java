/*
 * Shows one duty contact with name, department, mobile and landline numbers. The name falls back
 * to orDash when it is missing. Each number is hidden when empty; otherwise it opens the phone
 * dialer pre-filled with that number.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.model.json.People;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 值班通讯录的一人：姓名、部门、手机和座机；点号码打开拨号盘。
 */
public class PeopleAdapter extends ItemViewBinder<People, PeopleAdapter.PeopleHolder> {

    @Override
    protected PeopleHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new PeopleHolder(inflater.inflate(R.layout.item_duty_people, parent, false));
    }

    @Override
    protected void onBindViewHolder(PeopleHolder holder, People item) {
        holder.nameText.setText(StringUtil.orDash(item.getUser_name()));
        holder.departmentText.setText(StringUtil.nullToEmpty(item.getDepartment_name()));
        bindPhone(holder.phoneText, item.getUser_phone());
        bindPhone(holder.telText, item.getUser_tel());
    }

    /**
     * Each call sets visibility, text and listener together, so a recycled row never keeps a
     * number or click action from an earlier person.
     */
    private static void bindPhone(TextView textView, final String number) {
        boolean empty = TextUtils.isEmpty(number);
        textView.setVisibility(empty ? View.GONE : View.VISIBLE);
        textView.setText(StringUtil.nullToEmpty(number));
        // An empty number gets no listener, which also removes the old one from a recycled view.
        textView.setOnClickListener(empty ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // has to confirm the call. The URI is "tel:" followed by the raw number.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                v.getContext().startActivity(intent);
            }
        });
    }

    static class PeopleHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView departmentText;
        final TextView phoneText;
        final TextView telText;

        PeopleHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            departmentText = itemView.findViewById(R.id.tv_department);
            phoneText = itemView.findViewById(R.id.tv_phone);
            telText = itemView.findViewById(R.id.tv_tel);
        }
    }
}
