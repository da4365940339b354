/*
 * Fills the item_score_train layout, shared with ScoreAdapter, from a TrainModel: the striped
 * background, the training date, the content, the training score and its note. The tvScore field
 * has no counterpart and is hidden. Resource lookups use the Context passed to the constructor.
 */
package com.zenverio.goms.kmg.module.talent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.module.talent.data.model.TrainModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

public final class TrainAdapter extends ItemViewBinder<TrainModel, TrainAdapter.TrainViewHolder> {
    /**
     * Used only for the stripe colour lookup.
     */
    private Context context;

    public TrainAdapter(Context mContext) {
        this.context = mContext;
    }

    protected TrainAdapter.TrainViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_score_train, parent, false);
        return new TrainAdapter.TrainViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(TrainViewHolder holder, TrainModel item) {
        this.bindTrain(holder, item);
    }

    protected void bindTrain(TrainViewHolder holder, TrainModel item) {
        // Same stripe rule as ScoreAdapter: even values of getPosition(holder) get gray_ecf1f5, odd ones
        // white.
        int position = this.getPosition(holder);
        View itemView = holder.itemView;
        ((LinearLayout) itemView.findViewById(R.id.layoutScoreAndTrainingRecord)).setBackgroundColor(context.getResources().getColor(position % 2 == 0 ? R.color.gray_ecf1f5 : R.color.white));
        TextView textView = (TextView) itemView.findViewById(R.id.tvTime);
        // training_date is in seconds and must be non-null because it is unboxed. Multiplying by
        // 1000 gives milliseconds, so 86400 becomes 86400000 before it is formatted as yyyy/MM/dd.
        Long trainingDate = item.getTraining_date();

        textView.setText(DateUtils.formatMillis("yyyy/MM/dd", (long) trainingDate * 1000));
        textView = (TextView) itemView.findViewById(R.id.tvScore);
        // Hidden on every bind, so the layout's score column never shows for training rows.
        textView.setVisibility(View.GONE);
        textView = (TextView) itemView.findViewById(R.id.tvScoreDescribe);
        textView.setText(StringUtil.safeString(item.getTraining_content()));
        textView = (TextView) itemView.findViewById(R.id.tvScoreNum);
        textView.setText(StringUtil.safeString(item.getTraining_score()));
        textView = (TextView) itemView.findViewById(R.id.tvLevel);
        // The note goes into tvLevel without a colour call, so it keeps the layout's text colour,
        // unlike the level label in ScoreAdapter.
        textView.setText(StringUtil.safeString(item.getTraining_score_note()));
    }

    @Override
    protected TrainViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return this.inflateHolder(inflater, group);
    }

    public static final class TrainViewHolder extends RecyclerView.ViewHolder {
        public TrainViewHolder(View itemView) {
            super(itemView);
        }
    }
}
