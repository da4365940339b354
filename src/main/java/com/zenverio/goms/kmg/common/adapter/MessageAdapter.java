/*
 * Shows a recycler list mixing two message kinds that share one row layout. ModelMsgUndo items
 * become view type 0, ModelMsgNotice items become type 1, and anything else goes to
 * LoadMoreAdapter's own types. onCreateViewHolder builds a MessageViewHolder for types 0 and 1,
 * and onBindViewHolder runs the superclass binding first and then fills the holder by its type.
 * Type 0 rows show the sender department, send time, flight line, content and, when confirmation
 * is needed, a confirm button whose tap runs the confirmation and refreshes the list. Type 1 rows
 * show only department, time and content.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.model.json.ModelMsgNotice;
import com.zenverio.goms.kmg.model.json.ModelMsgUndo;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.pvg.R;

import java.util.Map;

public class MessageAdapter extends LoadMoreAdapter {

    /**
     * Passed to the confirm action that bindUndoMessage attaches to the confirm button.
     */
    private Activity activity;

    public MessageAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Caches the views of item_my_message once per created holder; both message kinds use it.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView departmentText;
        public TextView timeText;
        public TextView flightText;
        public TextView contentText;
        public RelativeLayout confirmLayout;
        TextView needConfirmHint;
        public TextView confirmButton;

        public MessageViewHolder(View v) {
            super(v);
            departmentText = (TextView) v.findViewById(R.id.tv_department);
            timeText = (TextView) v.findViewById(R.id.tv_time);
            flightText = (TextView) v.findViewById(R.id.tv_flight_message);
            contentText = (TextView) v.findViewById(R.id.tv_content);
            confirmLayout = (RelativeLayout) v.findViewById(R.id.layout_confirm);
            needConfirmHint = (TextView) v.findViewById(R.id.tv_need_confirm_hint);
            confirmButton = (TextView) v.findViewById(R.id.btn_confirm);
        }
    }

    private void bindUndoMessage(MessageViewHolder messageViewHolder, int position) {
        ModelMsgUndo undoBean = (ModelMsgUndo) getItems().get(position);
        ModelMsgUndo.FromDepartmentInfo fromDepartmentInfo = undoBean.getFrom_department_confirm_info();
        if (fromDepartmentInfo != null) {
            // Department and real name are joined by two spaces; with no sender info, the row
            // shows the no-data text instead.
            messageViewHolder.departmentText.setText(StringUtil.orPlaceholder(fromDepartmentInfo.getDepartment()) + "  " + StringUtil.orEmpty(fromDepartmentInfo.getTruename()));

        } else {
            messageViewHolder.departmentText.setText(context.getString(R.string.no_data_2));
        }

        // The send time is multiplied by 1000 before being formatted as month/day hour:minute.
        messageViewHolder.timeText.setText(DateUtils.formatMillis("MM/dd HH:mm", undoBean.getSend_time() * 1000));

        ModelMsgUndo.Flight flightInfo = undoBean.getFlight();
        if (flightInfo != null) {
            messageViewHolder.flightText.setVisibility(View.VISIBLE);
            StringBuffer flightTextBuffer = new StringBuffer();
            // Builds number/aircraft/origin-destination/parking. A trailing slash is removed once
            // below, e.g. "X/Y/A-B/" becomes "X/Y/A-B".
            flightTextBuffer.append(StringUtil.withSuffix(flightInfo.getFnum(), "/"))
                    .append(StringUtil.withSuffix(flightInfo.getAircraft_num(), "/"))
                    .append(StringUtil.orEmpty(flightInfo.getForg_cn())).append("-")
                    .append(StringUtil.orEmpty(flightInfo.getFdst_cn())).append("/")
                    .append(StringUtil.orEmpty(flightInfo.getParking()));
            String flightString = flightTextBuffer.toString();
            if (flightString.endsWith("/")) {
                flightString = flightString.substring(0, flightString.length() - 1);
            }
            messageViewHolder.flightText.setText(flightString);
        } else {
            messageViewHolder.flightText.setVisibility(View.GONE);
        }

        messageViewHolder.contentText.setText(StringUtil.orPlaceholder(undoBean.getContent()));

        // 0 hides the confirm area; any other value shows it.
        if (undoBean.getNeed_confirm() == 0) {
            messageViewHolder.confirmLayout.setVisibility(View.GONE);
        } else {
            messageViewHolder.confirmLayout.setVisibility(View.VISIBLE);

            // The helper's map supplies the status text under "status" and a ToDepartmentInfo
            // under "task_to_me". The latter is final so the click handler can capture it.
            Map<String, Object> map = UiUtils.buildConfirmStatus(undoBean);
            String status = (String) map.get("status");
            final ModelMsgUndo.ToDepartmentInfo taskToMe = (ModelMsgUndo.ToDepartmentInfo) map.get("task_to_me");

            messageViewHolder.confirmButton.setText(status);
            UiUtils.setConfirmStatusColor(context,messageViewHolder.confirmButton,status);
            View.OnClickListener clickListener = null;

            // Only when the status text equals the confirm2 string does the row get the highlight
            // background, the hint and a tap handler. The check compares displayed text, so both
            // sides must come from the same string resource.
            if (status.equals(context.getResources().getString(R.string.confirm2))) {
                messageViewHolder.confirmLayout.setBackgroundResource(R.drawable.shape_bg_fff7f5);
                messageViewHolder.needConfirmHint.setVisibility(View.VISIBLE);

                clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiUtils.confirmDepartmentInfo(activity, taskToMe, new UiUtils.ResultCallback() {
                            @Override
                            public void onResult(boolean success) {
                                // The list is refreshed whatever the success flag says.
                                notifyDataSetChanged();
                            }
                        });
                    }
                };

            } else {
                status.equals(context.getResources().getString(R.string.wait_confirm));
                // Other statuses reset the highlight and hint, since a recycled holder may still
                // carry them from a confirmable row.
                messageViewHolder.confirmLayout.setBackgroundColor(Color.TRANSPARENT);
                messageViewHolder.needConfirmHint.setVisibility(View.GONE);
            }

            // Also set when the listener is null, which removes a handler left over from a
            // recycled confirmable row.
            messageViewHolder.confirmButton.setOnClickListener(clickListener);

        }

    }
    private void bindNoticeMessage(MessageViewHolder messageViewHolder, int position) {
        ModelMsgNotice noticeBean = (ModelMsgNotice) getItems().get(position);
        // Notice rows never touch the flight or confirm views. Holders are reused only within
        // their view type, so those views keep their state from inflation or from earlier notice
        // rows.
        messageViewHolder.departmentText.setText(StringUtil.orPlaceholder(noticeBean.getFrom_department()));
        messageViewHolder.timeText.setText(DateUtils.formatMillis("MM/dd HH:mm", noticeBean.getMsg_time() * 1000));
        messageViewHolder.contentText.setText(StringUtil.orEmpty(noticeBean.getMsg_content()));

    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);
        if (item != null) {
            if (item instanceof ModelMsgUndo) {
                return 0;
            } else if (item instanceof ModelMsgNotice) {
                return 1;
            }
        }

        // Null items and any other class fall back to the superclass's type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The superclass binds first; types 0 and 1 are then filled here, and other types are left
        // entirely to it.
        super.onBindViewHolder(holder, position);
        switch (holder.getItemViewType()) {
            case 0:
                bindUndoMessage((MessageViewHolder) holder, position);
                break;
            case 1:
                bindNoticeMessage((MessageViewHolder) holder, position);
                break;
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
            case 1:
                View view = inflater.inflate(R.layout.item_my_message, parent, false);
                // Only undo rows get the adapter itself as click listener. This class declares no
                // such interface, so LoadMoreAdapter supplies it.
                if (viewType == 0) {
                    view.setOnClickListener(this);
                }
                return new MessageViewHolder(view);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }
}
