/*
 * Binds one flight row inside a grouped processing list, where each row knows its parent
 * ProcessingModel and its index among that parent's children. The index decides whether the row
 * shows the group label and top spacer (first child) or the bottom spacer and line (last child),
 * and which background shape and stripe it gets. The rest of the row fills in the flight number,
 * VIP tag, aircraft, destination, scheduled and estimated departure times, gate and parking.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.android.ui.DateFormatUtils;
import com.zenverio.goms.appfmk.util.ViewUtils;
import com.zenverio.goms.kmg.module.statistics.data.ProcessModel;
import com.zenverio.goms.kmg.util.Utils;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public final class ProcessChildAdapter extends ItemViewBinder {

    public static final class ChildViewHolder extends RecyclerView.ViewHolder {

        public ChildViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Values of zero or below show "--:--"; positive ones are multiplied by 1000 and then
     * formatted as 24-hour HH:mm, so a value of 3600 is passed on as 3600000.
     */
    private final String formatTime(long time) {
        String text;
        if (time > 0L) {
            text = DateFormatUtils.format("HH:mm", time * 1000);
        } else {
            text = "--:--";
        }

        return text;
    }

    protected ChildViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_process_child, parent, false);
        return new ChildViewHolder(root);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        bindItem((ChildViewHolder) holder, (ProcessModel.ItemModel) model);
    }

    protected void bindItem(ChildViewHolder holder, ProcessModel.ItemModel model) {
        View rootView = holder.itemView;
        Context context = rootView.getContext();

        ProcessModel.ProcessingModel parentModel = model.getMParentModel();
        // Without a parent the child count is 0, so total - 1 is -1 and no index of 0 or above
        // turns the footer parts on.
        ArrayList children = parentModel != null ? parentModel.getChildren() : null;
        int total = children != null ? children.size() : 0;

        // Only index 0 shows the label and top spacer; later children set them to GONE so they
        // take up no space.
        int headVisible = model.getMChildIndex() == 0 ? exist : gone;
        View itemView = holder.itemView;
        LinearLayout labelLayout = (LinearLayout) itemView.findViewById(R.id.labelLayout);
        labelLayout.setVisibility(headVisible);
        View view = itemView.findViewById(R.id.placeholderTop);
        view.setVisibility(headVisible);

        int footVisible = model.getMChildIndex() == total - 1 ? exist : gone;
        view = itemView.findViewById(R.id.placeholderBottom);
        view.setVisibility(footVisible);
        view = itemView.findViewById(R.id.lineBottom);
        view.setVisibility(footVisible);

        int bgId;
        // The last child, or an only child, gets the bottom shape and the others get the middle
        // shape; even indexes are white and odd ones gray. With total 3, index 1 gets middle gray
        // and index 2 gets bottom white; with total 0, index 0 gets middle white.
        if (total != 1 && model.getMChildIndex() != total - 1) {
            bgId = model.getMChildIndex() % 2 == 0 ? R.drawable.ic_rectangle_middle_white : R.drawable.ic_rectangle_middle_gray;
        } else {
            bgId = model.getMChildIndex() % 2 == 0 ? R.drawable.ic_rectangle_bottom_white : R.drawable.ic_rectangle_bottom_gray;
        }

        View contentLayout = itemView.findViewById(R.id.contentLayout);
        ((LinearLayout) contentLayout).setBackgroundResource(bgId);

        TextView textView = (TextView) itemView.findViewById(R.id.tvFlightNum);
        String text = Utils.displayText(model.getFnum());
        textView.setText(text);
        TextView tagView;
        // VIP rows show a "V" tag whose colours depend on isFlightIn. Other rows set the tag to
        // GONE, so a recycled holder does not keep the tag from the row it showed before.
        if (model.isVip()) {
            textView = (TextView) itemView.findViewById(R.id.tvVip);
            textView.setVisibility(exist);
            int bgColor;
            int textColor;
            if (model.isFlightIn()) {
                tagView = (TextView) itemView.findViewById(R.id.tvVip);
                bgColor = R.color.bg_ffd200;
                textColor = R.color.text_bc7e11;
            } else {
                tagView = (TextView) itemView.findViewById(R.id.tvVip);
                bgColor = R.color.bg_3b3b3b;
                textColor = R.color.white;
            }
            ViewUtils.setTagStyle(tagView, context, "V", bgColor, textColor);
        } else {
            textView = (TextView) itemView.findViewById(R.id.tvVip);
            textView.setVisibility(gone);
        }

        textView = (TextView) itemView.findViewById(R.id.tvAircraftNum);
        text = Utils.displayText(model.getAircraft_num());
        textView.setText(text);
        textView = (TextView) itemView.findViewById(R.id.tvDestination);
        text = Utils.displayText(model.getFdst_name());
        textView.setText(text);
        textView = (TextView) itemView.findViewById(R.id.tvScheduleDepartTime);
        text = this.formatTime(model.getScheduled_deptime());
        textView.setText(text);
        textView = (TextView) itemView.findViewById(R.id.tvEstimateDepartTime);
        text = this.formatTime(model.getEstimated_deptime());
        textView.setText(text);
        textView = (TextView) itemView.findViewById(R.id.tvGate);
        text = Utils.displayText(model.getGate());
        textView.setText(text);
        textView = (TextView) itemView.findViewById(R.id.tvParking);
        text = Utils.displayText(model.getParking());
        textView.setText(text);
    }

    /**
     * Short aliases for the View visibility constants used throughout bindItem.
     */
    private static final int exist = View.VISIBLE;
    private static final int gone = View.GONE;
}
