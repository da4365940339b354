/*
 * Fills one row of the shared item_score_train layout for each ScoreModel: a striped background,
 * the creation date, the score with a unit suffix, the comment, the level limit, and the level
 * label coloured by TalentDataManager. All resource lookups go through the Context handed to the
 * constructor.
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
import com.zenverio.goms.kmg.module.talent.data.TalentDataManager;
import com.zenverio.goms.kmg.module.talent.data.model.ScoreModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import me.drakeet.multitype.ItemViewBinder;

public final class ScoreAdapter extends ItemViewBinder<ScoreModel, ScoreAdapter.ScoreViewHolder> {
    /**
     * Used for colours, strings and the level colour lookup, rather than the row's own context.
     */
    private Context context;

    public ScoreAdapter(Context mContext) {
        super();
        context = mContext;
    }

    protected ScoreAdapter.ScoreViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_score_train, parent, false);
        return new ScoreAdapter.ScoreViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ScoreViewHolder holder, ScoreModel item) {
        this.bindScore(holder, item);
    }

    protected void bindScore(ScoreViewHolder holder, ScoreModel item) {
        int position = this.getPosition(holder);

        // Stripes come from the parity of the value of getPosition(holder): even gives gray_ecf1f5, odd
        // gives white.
        View itemView = holder.itemView;
        ((LinearLayout) itemView.findViewById(R.id.layoutScoreAndTrainingRecord)).setBackgroundColor(context.getResources().getColor(position % 2 == 0 ? R.color.gray_ecf1f5 : R.color.white));
        TextView textView = (TextView) itemView.findViewById(R.id.tvTime);
        // create_time is in seconds and must be non-null because it is unboxed. Multiplying by
        // 1000 gives milliseconds for formatMillis, so 86400 becomes 86400000.
        Long createTime = item.getCreate_time();

        textView.setText(DateUtils.formatMillis("yyyy/MM/dd", (long) createTime * 1000));
        textView = (TextView) itemView.findViewById(R.id.tvScore);
        // The R.string.minute text is appended directly, so a score of 85 shows as 85 followed by
        // that text with no space.
        textView.setText(StringUtil.safeString(item.getScore()) + context.getResources().getString(R.string.minute));
        textView = (TextView) itemView.findViewById(R.id.tvScoreDescribe);
        textView.setText(StringUtil.safeString(item.getScore_comment()));
        textView = (TextView) itemView.findViewById(R.id.tvScoreNum);
        textView.setText(StringUtil.safeString(item.getLevel_limit()));
        textView = (TextView) itemView.findViewById(R.id.tvLevel);
        textView.setText(StringUtil.safeString(item.getScore_level()));
        ((TextView) itemView.findViewById(R.id.tvLevel)).setTextColor(TalentDataManager.Companion.getInstance().getLevelColor(item.getLevel(), context));

    }

    @Override
    protected ScoreViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return this.inflateHolder(inflater, group);
    }

    public static final class ScoreViewHolder extends RecyclerView.ViewHolder {
        public ScoreViewHolder(View itemView) {
            super(itemView);
        }
    }
}
