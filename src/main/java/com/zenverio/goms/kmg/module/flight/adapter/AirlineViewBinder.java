/*
 * Binds the airline section of the flight-list settings: a label, an editable text box, a button
 * that opens the airline picker, and a clear icon. The holder's text watcher writes each edit,
 * trimmed, back into the bound section, and it shows the clear icon only while there is text. The
 * picker result comes back to the hosting activity, not to this binder. The binder remembers the
 * text box it last bound, so the screen can read it directly.
 */
package com.zenverio.goms.kmg.module.flight.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.ui.StringUtils;
import com.zenverio.goms.kmg.module.flight.data.ModelFlightListSettingAirlines;
import com.zenverio.goms.kmg.module.flight.data.event.FlightSettingAirlinesClearEvent;
import com.zenverio.goms.kmg.module.flight.ui.ActivitySelectAirlineNew;
import com.zenverio.goms.pvg.R;

import de.greenrobot.event.EventBus;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 航班列表设置的航空公司一节：输入框里是以空格分隔的二字码；右边的按钮打开航空公司多选页
 * （结果以请求码 110 回到设置页）；清除按钮清空输入并发 FlightSettingAirlinesClearEvent。
 */
public class AirlineViewBinder extends ItemViewBinder<ModelFlightListSettingAirlines, AirlineViewBinder.ViewHolder> {

    /** 与设置页 onActivityResult 里的航空公司一节相同 */
    private static final int REQUEST_CODE_AIRLINE = 110;

    /**
     * Shared across every bind of this binder and overwritten each time. With more than one
     * airline row it would point at the row bound last.
     */
    private EditText mEditText;

    /**
     * 最近绑定的输入框；还没绑定时为 null。
     */
    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Inflates the row once per holder; its text watcher is attached in the holder's constructor,
     * so it is never added twice.
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_flight_setting_airline, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ModelFlightListSettingAirlines item) {
        // Updated on every bind so that getEditText follows the view that is on screen now.
        mEditText = holder.editText;
        holder.labelView.setText(item.getLabel());
        // When there is no right label, the button keeps whatever text it already had, from the
        // layout or from an earlier bind.
        if (!StringUtils.isEmpty(item.getRightLabel())) {
            holder.selectView.setText(item.getRightLabel());
        }
        // Detaches the item before setText, because setText fires afterTextChanged. Otherwise the
        // watcher would write the text into the wrong section: the previous section while a
        // recycled holder is being rebound.
        holder.boundItem = null;
        holder.editText.setText(item.getAirline() == null ? "" : item.getAirline());
        // Attached only after the text is set, so from here on the user's edits reach this item.
        holder.boundItem = item;

        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // Only an Activity can start a picker for a result. With any other context the
                // click does nothing.
                if (context instanceof Activity) {
                    // Passes the current space-separated codes to the picker, so the choices
                    // already made show as selected there.
                    String selected = holder.editText.getText().toString().trim();
                    ((Activity) context).startActivityForResult(
                            ActivitySelectAirlineNew.getIntent(context, selected), REQUEST_CODE_AIRLINE);
                }
            }
        });
        holder.clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher runs on this setText: it sets the item's airline to "" and hides the
                // clear icon. The event is posted after that, so listeners see the cleared item.
                holder.editText.setText("");
                EventBus.getDefault().post(new FlightSettingAirlinesClearEvent());
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView labelView;
        final EditText editText;
        final TextView selectView;
        final View clearView;
        /** 输入变化写回的一节；重新绑定期间为 null，避免把旧文字写进新的一节 */
        ModelFlightListSettingAirlines boundItem;

        public ViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_label);
            editText = itemView.findViewById(R.id.et_airline);
            selectView = itemView.findViewById(R.id.tv_select_airline);
            clearView = itemView.findViewById(R.id.iv_clear);
            // Registered once per holder. The holder is reused for other items, so the watcher
            // reads the current boundItem instead of keeping an item of its own.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (boundItem != null) {
                        // The stored value is trimmed. For example, typing "MU CA " stores "MU
                        // CA", while the box keeps the trailing space.
                        boundItem.setAirline(s.toString().trim());
                    }
                    // Runs even while boundItem is null, so after a rebind the clear icon matches
                    // the new text.
                    clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            });
        }
    }
}
