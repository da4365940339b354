/*
 * Binds the node items of one process node into editable time rows, each showing the node name,
 * its time and a source message. Each row has an edit area that opens a date-time picker and, for
 * items with a from time, a delete area that asks for confirmation first. The picker writes the
 * chosen time only into the item's temporary edit time and the row's text. A deletion goes to the
 * hosting activity with the row position and node data id. A maximum name width is worked out from
 * the screen width when the first holder is created and applied on every bind.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.ui.DialogHelper;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.kmg.activity.FlightProcessNodeEditActivity;
import com.zenverio.goms.kmg.model.json.NodeItemModel;
import com.zenverio.goms.kmg.model.json.ProcessNodeModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.view.picker.PickerHelper;
import com.zenverio.goms.pvg.R;

import java.util.Calendar;
import java.util.Date;

import me.grantland.widget.AutofitTextView;

// 流程信息时间节点 编辑适配器
public class ProcessNodeEditAdapter extends me.drakeet.multitype.ItemViewBinder {
    /**
     * Pixel width cap for the node name text; 0 means it has not been computed yet.
     */
    int maxContentWidth = 0;
    /**
     * Supplies the node name shown on every row, whatever item is bound.
     */
    private ProcessNodeModel processNode;
    private FlightProcessNodeEditActivity activity;

    public ProcessNodeEditAdapter(FlightProcessNodeEditActivity activity, ProcessNodeModel model) {
        super();
        this.activity = activity;
        processNode = model;
    }

    protected ProcessNodeViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_process_node_edit_time, parent, false);
        // Computed once, for the first holder created, using the activity rather than the parent;
        // if dp2px gives 660 px for 220 dp, a 1080 px wide screen yields a cap of 420 px.
        if (maxContentWidth == 0) {
            updateMaxWidth(activity);
        }
        return new ProcessNodeViewHolder(root);
    }

    String getNodeName(NodeItemModel item) {
       // The item argument is not read, so each row shows the name of the node model given to the
       // constructor.
       return processNode.getNode_name();
    }

    void updateMaxWidth(Context context) {
        maxContentWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 220);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        bindItem((ProcessNodeViewHolder) holder, (NodeItemModel) model);
    }

    protected void bindItem(final ProcessNodeViewHolder holder, final NodeItemModel item) {
        final Context context = holder.itemView.getContext();

        holder.label.setTypeface(Typeface.DEFAULT_BOLD);

        // The edit area shows for items without a node time yet (0) or items marked as the user's
        // own; otherwise the row cannot be edited.
        holder.editLayout.setVisibility((item.getNode_time() == 0 || item.is_mine()) ? View.VISIBLE : View.GONE);

        // Delete is offered only for items with a positive from time, and its listener is set only
        // when the area is shown.
        boolean isFromNode = item.getFrom_time() > 0;
        holder.deleteLayout.setVisibility(isFromNode ? View.VISIBLE : View.GONE);
        if (isFromNode) {
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects any moves since the bind.
                    showDeleteConfirmDialog(holder.getLayoutPosition(), item.getNode_data_id());
                }
            });
        }

        String fromText = item.getFromMsg();
        String nodeName = getNodeName(item);
        // On a small screen, a name longer than six characters together with a non-null from
        // message shrinks both texts to 12 sp. Otherwise the pixel sizes read in the holder
        // constructor are restored, which undoes a shrink left by an earlier item on a recycled
        // holder.
        if (DensityUtil.isSmallScreen(context) && nodeName != null && nodeName.length() > 6 && fromText != null) {
            holder.processNodeText.setTextSize(12);
            holder.processNodeTimeText.setTextSize(12);
        } else {
            holder.processNodeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultNodeTextSize);
            holder.processNodeTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultNodeTimeTextSize);
        }
        holder.processNodeText.setMaxWidth(maxContentWidth);
        holder.processNodeText.setText(StringUtil.displayText(nodeName));
        // Node time is kept in seconds and multiplied by 1000 for the formatter.
        holder.processNodeTimeText.setText(DateUtils.formatHourAndDay(item.getNode_time() * 1000, true));
        holder.fromText.setText(fromText);

        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(activity, holder, item);
            }
        });
        // Tapping anywhere else on the row hides the soft keyboard.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.hideSoftInput(activity);
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public void showTimePicker(final Context context, final ProcessNodeViewHolder holder, final NodeItemModel item) {
        //时间选择器，精确到分钟
        Calendar startDate = Calendar.getInstance();
        // The picker range runs from one year before to one year after now, keeping the current
        // month, day and time.
        startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 1);
        Calendar endDate = Calendar.getInstance();
        // 设置可选范围1年后
        endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) + 1);
        Calendar timePickerDate = Calendar.getInstance();
        // The picker opens on the saved node time if set, else the temporary edited time if
        // positive, else now; both stored times are in seconds.
        timePickerDate.setTimeInMillis(
                item.getNode_time() > 0 ? item.getNode_time() * 1000 : (item.getTemp_edit_node_time() <= 0 ? System.currentTimeMillis() : item.getTemp_edit_node_time() * 1000)
        );

        // The builder takes the adapter's activity, while the context argument serves only the
        // toast and the button colours; the type flags show year, month, day, hour and minute and
        // hide seconds.
        com.bigkoo.pickerview.view.TimePickerView pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(activity, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Times more than 24 hours (86,400,000 ms) ahead of now are refused with a toast
                // and nothing is stored, so a pick 25 hours ahead fails while any earlier time in
                // the range is accepted.
                if (date.getTime() - System.currentTimeMillis() > 24 * 60 * 60 * 1000) {
                    Toast.makeText(context, context.getResources().getString(R.string.not_ahead_of_time_one_day), Toast.LENGTH_LONG).show();
                } else {
                    holder.processNodeTimeText.setText(DateUtils.formatHourAndDay(date.getTime(), true));
                    // Only the temporary edit time, in seconds, is updated; the node time itself
                    // stays unchanged.
                    item.setTemp_edit_node_time(date.getTime() / 1000);
                }
            }
        })
                .isCyclic(true)
                .setOutSideCancelable(true)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(startDate, endDate)
                .setDate(timePickerDate)
                .setSubmitColor(context.getResources().getColor(R.color.bg_title))
                .setCancelColor(context.getResources().getColor(R.color.bg_title))
                .isDialog(true)
                .build();
        PickerHelper.register(pvTime);
        pvTime.show();
    }

    public static class ProcessNodeViewHolder extends RecyclerView.ViewHolder {
        TextView label, processNodeText, processNodeTimeText;
        AutofitTextView fromText;
        LinearLayout editLayout, deleteLayout;
        /**
         * Text sizes in pixels as inflated, captured once so bindItem can restore them after
         * shrinking.
         */
        float defaultNodeTextSize, defaultNodeTimeTextSize;

        ProcessNodeViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_label);
            editLayout = itemView.findViewById(R.id.layout_edit);
            deleteLayout = itemView.findViewById(R.id.layout_delete);
            processNodeText = itemView.findViewById(R.id.tv_process_node);
            processNodeTimeText = itemView.findViewById(R.id.tv_process_node_time);
            fromText = itemView.findViewById(R.id.tv_from);
            defaultNodeTextSize = processNodeText.getTextSize();
            defaultNodeTimeTextSize = processNodeTimeText.getTextSize();
        }
    }

    private void showDeleteConfirmDialog(final int position, final long nodeDataId) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On confirm, the activity gets the row position and node data id and sends the
                // delete request.
                activity.sendDeleteNodeHttpData(position, nodeDataId);
            }
        };
        // No title is passed, and the cancel button has no listener.
        DialogHelper.getInstance().showDialogWithNeutral(activity, null, activity.getResources().getString(R.string.confirm_delete_process_node), activity.getResources().getString(R.string.confirm), listener, activity.getResources().getString(R.string.cancel), null);
    }
}
