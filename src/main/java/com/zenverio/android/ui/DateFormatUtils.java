package com.zenverio.android.ui;

import com.zenverio.goms.appfmk.util.DateUtils;

import java.util.TimeZone;

/**
 * 时间格式化, 与 DateUtils 一样按 Asia/Shanghai 时区
 */
public class DateFormatUtils {

    private static final long DAY_MILLIS = 24L * 3600 * 1000;

    /**
     * 毫秒时间戳按格式输出, 非正数得到 ""; 同 DateUtils.formatMillis
     */
    public static String format(String format, long millis) {
        return DateUtils.formatMillis(format, millis);
    }

    /**
     * 两个毫秒时间戳相差的自然日数 (Asia/Shanghai), to 在后为正, 例如次日凌晨得到 1
     */
    public static int daysBetween(long from, long to) {
        return (int) (dayIndex(to) - dayIndex(from));
    }

    private static long dayIndex(long millis) {
        long local = millis + TimeZone.getTimeZone("Asia/Shanghai").getOffset(millis);
        return local / DAY_MILLIS;
    }
}
