/*
 * format turns null and "" into "--" and returns any other text unchanged, including text that is
 * only whitespace.
 */
package com.zenverio.goms.task.util;

import android.text.TextUtils;

/**
 * 任务页面上文字的显示：空值显示为 "--"。
 */
public final class TaskTextFormatter {

    public static final String EMPTY_TEXT = "--";

    private TaskTextFormatter() {
    }

    public static String format(String text) {
        return TextUtils.isEmpty(text) ? EMPTY_TEXT : text;
    }
}
