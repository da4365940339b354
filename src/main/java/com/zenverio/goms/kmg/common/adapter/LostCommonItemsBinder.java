/*
 * Shows one common-item cell with an icon drawable and a name. Clicking the cell posts the bound
 * CommonLostItems object through AndroidExtensionsKt.postEvent. The item object itself is the
 * event payload, so whoever handles it receives the same instance that was bound.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.AndroidExtensionsKt;
import com.zenverio.goms.kmg.model.json.CommonLostItems;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 常见物品的一格：图标和名称；点一下把这一项作为搜索条件发到事件总线，搜索页收到后关闭。
 */
public class LostCommonItemsBinder extends ItemViewBinder<CommonLostItems, LostCommonItemsBinder.ItemHolder> {

    @Override
    protected ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ItemHolder(inflater.inflate(R.layout.item_lost_common_items, parent, false));
    }

    @Override
    protected void onBindViewHolder(ItemHolder holder, final CommonLostItems item) {
        holder.iconImage.setImageDrawable(item.getImage());
        holder.nameText.setText(item.getName());
        // The listener is set on every bind, so after recycling a click posts the item now
        // displayed rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidExtensionsKt.postEvent(item);
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView nameText;

        ItemHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
