/*
 * Builds one horizontal progress row for the data analysis page by inflating its layout and
 * setting only the bar: an optional custom drawable, a maximum of 100, and the progress clamped to
 * 0..100.
 */
package com.zenverio.goms.kmg.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.zenverio.goms.pvg.R;

/**
 * 数据分析页的横向进度条一行：标签（label）、百分比（percent）、进度条（progress_bar），
 * 停机位那行另有“已用/总数”（layout_data_analysis_index_parking，默认隐藏）。
 */
public class ProgressItemFactory {

    private ProgressItemFactory() {
    }

    /**
     * @param progress      0–100，超出时按边界画
     * @param progressDrawable 进度条的图（背景与进度两层），null 时用默认样式
     */
    public static View createProgressItem(Context context, int progress, Drawable progressDrawable) {
        // Inflated with no parent, so the caller attaches the view itself.
        View item = LayoutInflater.from(context).inflate(R.layout.view_data_analysis_index_progressbar, null, false);
        ProgressBar progressBar = item.findViewById(R.id.progress_bar);
        if (progressDrawable != null) {
            progressBar.setProgressDrawable(progressDrawable);
        }
        progressBar.setMax(100);
        // Example: 120 is drawn as 100 and -5 as 0.
        progressBar.setProgress(Math.max(0, Math.min(100, progress)));
        return item;
    }
}
