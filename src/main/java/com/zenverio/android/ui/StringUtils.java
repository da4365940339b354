package com.zenverio.android.ui;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 字符串转 int; null 或非数字返回 0
     */
    public static int parseInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 秒级时间戳字符串转 long (仍为秒); null 或非数字返回 0, 例如 "1700000000" 得到 1700000000
     */
    public static long parseSeconds(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Same as {@link #parseSeconds(String)}: callers treat the result as epoch seconds and
     * multiply by 1000 themselves.
     */
    public static long toMillis(String str) {
        return parseSeconds(str);
    }
}
