package com.zenverio.goms.kmg.util;

import com.zenverio.goms.appfmk.util.DateUtils;

/**
 * 秒级时间戳的显示格式化。
 */
public final class DateTimeUtil {

    private DateTimeUtil() {
    }

    /**
     * 按 pattern 格式化秒级时间戳；null 或不大于 0 时为空字符串。
     */
    public static String formatDate(Long seconds, String pattern) {
        if (seconds == null || seconds <= 0) {
            return "";
        }
        return DateUtils.formatMillis(pattern, seconds * 1000L);
    }
}
