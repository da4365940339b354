/*
 * Lays out a task's details as a mixed list on the load-more base adapter. getItemViewType maps
 * each item to one of six row types, by class or, for plain ModelMsgUndo items, by getAdapterType.
 * onCreateViewHolder inflates one layout per type into a bare RowHolder, and onBindViewHolder
 * fills rows by looking up views by id. Receiver rows can be confirmed in place through
 * UiUtils.confirmDepartmentInfo, after which the item is marked confirmed and its row redrawn.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.model.json.ModelMsgUndo;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.pvg.R;

/**
 * 任务详情的各行，按条目区分：航班（Flight）、任务内容（adapterType 1）、发件人处理记录（2）、
 * “执行单位处理反馈”标题（3）、各执行单位的处理记录（ToDepartmentInfo）、任务跟踪（5）。
 * 本部门还没确认的记录上显示“确认”，点了提交确认。
 */
public class TaskDetailAdapter extends LoadMoreAdapter {

    /**
     * TYPE_CONTENT, TYPE_SENDER, TYPE_FEEDBACK_TITLE and TYPE_TRACK equal the adapterType values
     * 1, 2, 3 and 5 in the class comment, so getItemViewType passes that value straight through.
     */
    private static final int TYPE_FLIGHT = 0;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_SENDER = 2;
    private static final int TYPE_FEEDBACK_TITLE = 3;
    private static final int TYPE_RECEIVER = 4;
    private static final int TYPE_TRACK = 5;

    private final Activity activity;

    public TaskDetailAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);
        // Flight and department records are recognized by class before the ModelMsgUndo case;
        // items of any other class get the base class's type.
        if (item instanceof ModelMsgUndo.Flight) {
            return TYPE_FLIGHT;
        }
        if (item instanceof ModelMsgUndo.ToDepartmentInfo) {
            return TYPE_RECEIVER;
        }
        if (item instanceof ModelMsgUndo) {
            return ((ModelMsgUndo) item).getAdapterType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case TYPE_FLIGHT: layout = R.layout.item_task_detail_flight; break;
            case TYPE_CONTENT: layout = R.layout.item_task_detail_content; break;
            case TYPE_SENDER: layout = R.layout.item_task_detail_sender; break;
            case TYPE_FEEDBACK_TITLE: layout = R.layout.item_task_detail_title; break;
            case TYPE_RECEIVER: layout = R.layout.item_task_detail_receiver; break;
            case TYPE_TRACK: layout = R.layout.item_task_detail_track; break;
            // Types without a layout here go to the base class, which is why onBindViewHolder
            // returns early for holders that are not RowHolder.
            default: return super.onCreateViewHolder(parent, viewType);
        }
        return new RowHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (!(holder instanceof RowHolder)) {
            return;
        }
        View view = holder.itemView;
        Object item = getItems().get(position);
        // Binding dispatches on the same type used at creation, so each cast matches the item that
        // produced that type.
        switch (getItemViewType(position)) {
            case TYPE_FLIGHT:
                bindFlight(view, (ModelMsgUndo.Flight) item);
                break;
            case TYPE_CONTENT:
                ModelMsgUndo task = (ModelMsgUndo) item;
                setText(view, R.id.tv_content, StringUtil.nullToEmpty(task.getContent()));
                // send_time is in seconds; content rows show the full date, while sender rows show
                // only month, day and time.
                setText(view, R.id.tv_time, DateUtils.formatMillis("yyyy-MM-dd HH:mm", task.getSend_time() * 1000L));
                break;
            case TYPE_SENDER:
                ModelMsgUndo sender = (ModelMsgUndo) item;
                // The sender info may be null, and department and name are then left blank.
                ModelMsgUndo.FromDepartmentInfo from = sender.getFrom_department_confirm_info();
                setText(view, R.id.tv_department, from == null ? "" : StringUtil.nullToEmpty(from.getDepartment()));
                setText(view, R.id.tv_name, from == null ? "" : StringUtil.nullToEmpty(from.getTruename()));
                setText(view, R.id.tv_time, DateUtils.formatMillis("MM-dd HH:mm", sender.getSend_time() * 1000L));
                break;
            case TYPE_RECEIVER:
                bindReceiver((RowHolder) holder, (ModelMsgUndo.ToDepartmentInfo) item);
                break;
            // Feedback-title and tracking rows get no data here.
            default:
                break;
        }
    }

    private void bindFlight(View view, ModelMsgUndo.Flight flight) {
        setText(view, R.id.tv_flight_num, StringUtil.safeText(flight.getFnum()));
        setText(view, R.id.tv_route, StringUtil.nullToEmpty(flight.getForg_cn()) + " - " + StringUtil.nullToEmpty(flight.getFdst_cn()));
        setText(view, R.id.tv_aircraft_num, StringUtil.orDash(flight.getAircraft_num()));
        setText(view, R.id.tv_parking, StringUtil.orDash(flight.getParking()));
    }

    /**
     * confirmed_status 为 2 是已确认；本部门（is_mine 为 1）未确认的显示可点的“确认”。
     */
    private void bindReceiver(final RowHolder holder, final ModelMsgUndo.ToDepartmentInfo info) {
        View view = holder.itemView;
        setText(view, R.id.tv_department, StringUtil.nullToEmpty(info.getDepartment()));
        setText(view, R.id.tv_name, StringUtil.nullToEmpty(info.getTruename()));
        TextView statusText = view.findViewById(R.id.tv_status);
        // There are three outcomes. Status 2 shows “confirmed”. Not confirmed with is_mine 1 shows
        // a tappable “confirm”. Otherwise the row shows “waiting”, e.g. is_mine 0 with status 1
        // shows “waiting” with no listener.
        boolean confirmed = info.getConfirmed_status() == 2;
        boolean canConfirm = info.getIs_mine() == 1 && !confirmed;
        String status = context.getString(canConfirm ? R.string.confirm2 : (confirmed ? R.string.confirmed : R.string.wait_confirm));
        statusText.setText(status);
        // The colour is chosen from the displayed status text, so it follows whichever of the
        // three strings was picked.
        UiUtils.setConfirmStatusColor(context, statusText, status);
        // The listener is cleared when confirming is not allowed, so a recycled row does not keep
        // a previous row's action.
        statusText.setOnClickListener(!canConfirm ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.confirmDepartmentInfo(activity, info, new UiUtils.ResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            // On success the item is updated locally instead of reloaded.
                            // Redrawing the row then binds it as confirmed with no listener, and
                            // the position is re-read in case the row moved.
                            info.setConfirmed_status(2);
                            int position = holder.getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                notifyItemChanged(position);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Each id must name a TextView in the row's layout, or the cast fails.
     */
    private static void setText(View view, int id, CharSequence text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
