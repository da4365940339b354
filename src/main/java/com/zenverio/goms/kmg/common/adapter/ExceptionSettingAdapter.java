/*
 * Binds the exception setting section: a title, two button grids driven by SettingButtonsAdapter,
 * and min and max text boxes. Each holder builds its grids and text listeners once; binding hands
 * the item's lists to the grids and fills the boxes. The listeners write trimmed text back through
 * boundItem, the item the holder currently shows, so edits follow the holder as it is recycled.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.model.json.ModelFlightListSettingException;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 异常设置节（105）：异常类型按钮（首个为“全部”）、延误标签按钮，和延误时长的上下限（分钟）输入框。
 * 输入随改随写回设置项，保存时由设置页检查上下限。
 */
public class ExceptionSettingAdapter extends ItemViewBinder<ModelFlightListSettingException, ExceptionSettingAdapter.ExceptionHolder> {

    /**
     * Both button grids lay out four buttons per row.
     */
    private static final int SPAN_COUNT = 4;

    @Override
    protected ExceptionHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ExceptionHolder(inflater.inflate(R.layout.item_flight_list_setting_exception, parent, false));
    }

    @Override
    protected void onBindViewHolder(ExceptionHolder holder, ModelFlightListSettingException item) {
        Context context = holder.itemView.getContext();
        holder.titleText.setText(SettingTitles.of(context, item.getType()));
        // The type list uses the mode whose first button means all; the delay tags are plain
        // multi-select.
        holder.typeAdapter.setList(item.getList(), SettingButtonsAdapter.MODE_MULTI_WITH_ALL);
        holder.delayAdapter.setList(item.getDelayList(), SettingButtonsAdapter.MODE_MULTI);
        // 先解除旧的设置项，免得填入文字时写回上一个绑定的设置项
        holder.boundItem = null;
        holder.minEdit.setText(item.getEditTextMinString());
        holder.maxEdit.setText(item.getEditTextMaxString());
        // Set only after both boxes are filled, so the text changes from binding itself write
        // nothing back, and later typing goes to this item.
        holder.boundItem = item;
    }

    static class ExceptionHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final EditText minEdit;
        final EditText maxEdit;
        final SettingButtonsAdapter typeAdapter = new SettingButtonsAdapter();
        final SettingButtonsAdapter delayAdapter = new SettingButtonsAdapter();
        /**
         * Null while a bind is under way; the text listeners skip writing while it is null.
         */
        ModelFlightListSettingException boundItem;

        ExceptionHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            minEdit = itemView.findViewById(R.id.et_min);
            maxEdit = itemView.findViewById(R.id.et_max);
            setupButtons((RecyclerView) itemView.findViewById(R.id.rv_buttons), typeAdapter);
            setupButtons((RecyclerView) itemView.findViewById(R.id.rv_delay), delayAdapter);
            // Attached once per holder, so repeated binds never stack extra listeners; the value
            // is trimmed before it is stored.
            minEdit.addTextChangedListener(new AfterTextChanged() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (boundItem != null) {
                        boundItem.setEditTextMinString(s.toString().trim());
                    }
                }
            });
            maxEdit.addTextChangedListener(new AfterTextChanged() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (boundItem != null) {
                        boundItem.setEditTextMaxString(s.toString().trim());
                    }
                }
            });
        }

        /**
         * Nested scrolling is turned off so each inner grid does not scroll by itself inside the
         * outer list.
         */
        private static void setupButtons(RecyclerView view, SettingButtonsAdapter adapter) {
            view.setLayoutManager(new GridLayoutManager(view.getContext(), SPAN_COUNT));
            view.setNestedScrollingEnabled(false);
            view.setAdapter(adapter);
        }
    }

    /**
     * Empty before and on-change callbacks, so each listener above only implements
     * afterTextChanged.
     */
    private abstract static class AfterTextChanged implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
