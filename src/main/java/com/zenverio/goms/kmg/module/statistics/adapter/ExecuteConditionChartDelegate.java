/*
 * Binds one cell of the inbound/outbound execution chart. A single text field y drives both the
 * progress ring and the label beside it, and x supplies the name. The ring takes an integer
 * produced by parsing y and converting it with StringUtil helpers.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.statistics.data.ExecuteConditionModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 进出港执行情况的一格：比率的环形进度、百分数和名称。
 */
public final class ExecuteConditionChartDelegate extends ItemViewBinder<ExecuteConditionModel.ChartItemModel, ExecuteConditionChartDelegate.ChartViewHolder> {

    @Override
    protected ChartViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The holder looks up the progress bar and both text views once here, so binding does no
        // view searches.
        return new ChartViewHolder(inflater.inflate(R.layout.item_execute_condition_chart, parent, false));
    }

    @Override
    protected void onBindViewHolder(ChartViewHolder holder, ExecuteConditionModel.ChartItemModel item) {
        // y 是百分数文本，例如 "87.6"
        holder.progressBar.setProgress(StringUtil.toPercentInt(StringUtil.toDoubleSafe(item.getY())));
        // The label shows the raw y text with "%" added through withSuffix, while the ring uses
        // the parsed number. The label and the ring therefore follow the same input.
        holder.valueText.setText(StringUtil.withSuffix(item.getY(), "%"));
        // The name goes through toDisplayString rather than being set as is.
        holder.nameText.setText(StringUtil.toDisplayString(item.getX()));
    }

    static final class ChartViewHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;
        final TextView valueText;
        final TextView nameText;

        ChartViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
            valueText = itemView.findViewById(R.id.tvValue);
            nameText = itemView.findViewById(R.id.tvName);
        }
    }
}
