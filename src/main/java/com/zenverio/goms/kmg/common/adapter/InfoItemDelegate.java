/*
 * Binds each node-info choice as a single-select row in a RecyclerView driven by a MultiType
 * adapter. A row shows a group title only for the first info item and a check mark from its
 * selected flag. For the custom item, while it is selected, the row also shows an edit box whose
 * typing is written back into that item. Clicking an unselected row clears the flag on every other
 * NodeInfoModel in the adapter, then redraws the whole list in a posted runnable. The holder's
 * boundItem ties the edit box to one model and is cleared while the box's text is reset.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.model.json.NodeInfoModel;
import com.zenverio.goms.pvg.R;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 节点编辑页的“节点信息”单选项：列出的信息、“无信息”和最后的“自定义”（带输入框）。
 * 第一项上方显示分组标题；选中一项时取消其他项。
 */
public class InfoItemDelegate extends ItemViewBinder<NodeInfoModel, InfoItemDelegate.InfoHolder> {

    /**
     * The hosting list, used only to post the full refresh after a click.
     */
    private final RecyclerView recyclerView;

    public InfoItemDelegate(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    protected InfoHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new InfoHolder(inflater.inflate(R.layout.item_node_info, parent, false));
    }

    @Override
    protected void onBindViewHolder(final InfoHolder holder, final NodeInfoModel item) {
        Context context = holder.itemView.getContext();
        holder.titleText.setVisibility(item.isFirstInfoItem() ? View.VISIBLE : View.GONE);
        holder.infoText.setText(item.getInfo());
        holder.checkImage.setSelected(item.isSelected());

        boolean custom = item.isCustomItem(context);
        // This is cleared before setText because the watcher fires on setText. Without that, the
        // new row's text would be copied into whatever item this recycled holder showed before. It
        // is set again below, and only for the custom item.
        holder.boundItem = null;
        holder.editText.setVisibility(custom && item.isSelected() ? View.VISIBLE : View.GONE);
        // The box is filled from the model even when hidden, so showing it later displays what was
        // typed earlier.
        holder.editText.setText(item.getEdit_content());
        holder.boundItem = custom ? item : null;

        // The listener is replaced on every bind, so the captured item is always the one this
        // recycled row now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already selected changes nothing and skips the refresh.
                if (item.isSelected()) {
                    return;
                }
                selectOnly(item);
                // 点选发生在 RecyclerView 布局之外，等这一帧结束再整体刷新
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        getAdapter().notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Walks every adapter item and sets selected to true only on the same object as the clicked
     * one. After clicking A and then B, only B stays selected. Items that are not NodeInfoModel
     * are skipped.
     */
    private void selectOnly(NodeInfoModel selected) {
        List<?> items = getAdapter().getItems();
        for (Object o : items) {
            if (o instanceof NodeInfoModel) {
                ((NodeInfoModel) o).setSelected(o == selected);
            }
        }
    }

    static class InfoHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView infoText;
        final ImageView checkImage;
        final EditText editText;
        /**
         * 输入写回的自定义项；重新绑定期间为 null
         */
        NodeInfoModel boundItem;

        InfoHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_group_title);
            infoText = itemView.findViewById(R.id.tv_info);
            checkImage = itemView.findViewById(R.id.iv_check);
            editText = itemView.findViewById(R.id.et_custom);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This is null during a rebind and for non-custom rows, so those text changes
                    // are not written to any model.
                    if (boundItem != null) {
                        boundItem.setEdit_content(s.toString());
                    }
                }
            });
        }
    }
}
