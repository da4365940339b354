/*
 * Static display helpers: three forward straight to StringUtil, and parsePercent turns a number or
 * percent text into a Float.
 */
package com.zenverio.goms.kmg.util;

/**
 * 统计页等处用的显示与取值小工具。
 */
public class Utils {

    private Utils() {
    }

    /** 空时显示 "--" */
    public static String dealString(Object value) {
        return StringUtil.dealString(value);
    }

    /** 空时显示 "--" */
    public static String displayText(Object value) {
        return StringUtil.displayText(value);
    }

    /** 设备标识 */
    public static String getDeviceId() {
        return StringUtil.getDeviceId();
    }

    /**
     * 百分比数值，可带 "%"，例如 "87.6%" 为 87.6；空或不是数值时为 0。
     */
    public static Float parsePercent(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        String text = value == null ? "" : value.toString().trim();
        // For example, " 87.6 % " is trimmed to "87.6 %", loses the "%" and is trimmed again to
        // "87.6". Null becomes empty text, and parseFloatSafe decides the result.
        if (text.endsWith("%")) {
            text = text.substring(0, text.length() - 1).trim();
        }
        return StringUtil.parseFloatSafe(text);
    }
}
