/*
 * Inflates one header row, then fills it with the label (empty for null), a bar, and a percentage
 * with one decimal, all from the same ratio clamped to 0..1.
 */
package com.zenverio.goms.kmg.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenverio.goms.pvg.R;

import java.util.Locale;

/**
 * 数据分析进出港详情页头部的一行进度：标签、进度条和百分比。
 */
public final class ProgressViewHelper {

    private ProgressViewHelper() {
    }

    /**
     * @param label 标签，如“已执行”
     * @param ratio 比率，0 到 1（大于 1 时按 100% 显示）
     */
    public static View createProgressView(Context context, String label, double ratio) {
        // Inflated with no parent, so the caller adds the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_data_analysis_progress_item, null, false);
        ((TextView) view.findViewById(R.id.label)).setText(StringUtil.nullToEmpty(label));
        // Example: ratio 0.25 sets progress 25 and text "25.0%"; ratio 1.3 is clamped to 1 and
        // shows "100.0%". Locale.US keeps the decimal point a dot.
        double clamped = Math.max(0d, Math.min(1d, ratio));
        ((ProgressBar) view.findViewById(R.id.progress_bar)).setProgress((int) Math.round(clamped * 100));
        ((TextView) view.findViewById(R.id.percent)).setText(String.format(Locale.US, "%.1f%%", clamped * 100));
        return view;
    }
}
