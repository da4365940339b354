/*
 * Static helpers for screen text and numbers, shared across the app. Almost every text formatter
 * goes through textOf, which turns null, blank text, NaN and infinity into null and prints whole
 * floating-point values without ".0". Thin wrappers then replace that null with "--", "", "N/A" or
 * a default. The rest maps flight status codes and weather warning grades to names, colors and
 * icons. It also does map geometry, colors, account masking and keyboard handling. Many public
 * methods are different names for the same private helper, so changing the helper changes all of
 * them.
 */
package com.zenverio.goms.kmg.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.zenverio.android.app.BaseApplication;
import com.zenverio.android.ui.AppUtil;
import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.DeviceUtil;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.pvg.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;
import java.util.Locale;

/**
 * 文本显示、数字格式化、航班状态、软键盘等共用小工具。
 * <p>
 * 空值的两种显示：界面上的数据项为空时显示 "--"（{@link #PLACEHOLDER}），拼接用的片段为空时给 ""。
 */
public class StringUtil {

    /** 空数据的占位显示 */
    private static final String PLACEHOLDER = "--";

    private StringUtil() {
    }

    // ======================================== 空值处理 ========================================

    /** 为空（null 或 ""） */
    public static boolean isEmpty(String str) {
        // Whitespace is not treated as empty; use isBlank for that.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Same result as isEmpty.
     */
    public static boolean isNullOrEmpty(String str) {
        return isEmpty(str);
    }

    /** 为空或只有空白字符 */
    public static boolean isBlank(String str) {
        // trim removes only characters up to U+0020, so a full-width space U+3000 is not blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 数值或文本转成显示用的字符串：null、空白为 null；整数值的浮点数去掉 ".0"，例如 12.0 为 "12"，
     * 12.5 仍为 "12.5"。
     */
    private static String textOf(Object value) {
        if (value == null) {
            return null;
        }
        // Only Float and Double get number formatting; Integer, Long and BigDecimal fall through
        // to toString unchanged.
        if (value instanceof Float || value instanceof Double) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return null;
            }
            // A Float keeps the 7 significant digits a float holds (0.6f * 100 is "60", not 60.000004)
            BigDecimal decimal = value instanceof Float ? new BigDecimal(value.toString()).round(new MathContext(7)) : BigDecimal.valueOf(d);
            // toPlainString keeps whole values written out, so 100.0 prints "100" rather than
            // "1E+2". BigDecimal.valueOf goes through Double.toString, so 0.1 stays "0.1".
            return decimal.stripTrailingZeros().toPlainString();
        }
        // Text is returned untrimmed, so " a " stays " a ", while "   " becomes null.
        String text = value.toString();
        return text.trim().length() == 0 ? null : text;
    }

    /** 空时显示 "--" */
    private static String dash(Object value) {
        // Every "--" formatter below ends here.
        String text = textOf(value);
        return text == null ? PLACEHOLDER : text;
    }

    /** 空时为 "" */
    private static String empty(Object value) {
        String text = textOf(value);
        return text == null ? "" : text;
    }

    /**
     * Each method from here through orPlaceholder returns dash(value), so they all give the same
     * result for the same argument.
     */
    public static String orDash(Object value) {
        return dash(value);
    }

    public static String dashIfEmpty(Object value) {
        return dash(value);
    }

    public static String textOrDash(Object value) {
        return dash(value);
    }

    public static String valueOrDash(Object value) {
        return dash(value);
    }

    public static String dealString(Object value) {
        return dash(value);
    }

    public static String defaultIfEmpty(Object value) {
        return dash(value);
    }

    public static String displayText(Object value) {
        return dash(value);
    }

    public static String displayValue(Object value) {
        return dash(value);
    }

    public static String getDisplayText(Object value) {
        return dash(value);
    }

    public static String toDisplayText(Object value) {
        return dash(value);
    }

    public static String toDisplayString(Object value) {
        return dash(value);
    }

    public static String toDisplayLabel(Object value) {
        return dash(value);
    }

    public static String format(Object value) {
        return dash(value);
    }

    public static String formatText(Object value) {
        return dash(value);
    }

    public static String formatContent(Object value) {
        return dash(value);
    }

    public static String formatInfo(Object value) {
        return dash(value);
    }

    public static String formatName(Object value) {
        return dash(value);
    }

    public static String formatTitle(Object value) {
        return dash(value);
    }

    public static String formatLabel(Object value) {
        return dash(value);
    }

    public static String formatXLabel(Object value) {
        return dash(value);
    }

    /**
     * A float argument picks formatValue(float) instead, an exact primitive match, so
     * formatValue(12f) gives "12.0". Passing the same value as an Object gives "12".
     */
    public static String formatValue(Object value) {
        return dash(value);
    }

    public static String safeName(Object value) {
        return dash(value);
    }

    public static String orPlaceholder(Object value) {
        return dash(value);
    }

    /** 时间文本，空时 "--" */
    public static String formatTime(String time) {
        // Only checks for empty; the text is not parsed or reformatted.
        return dash(time);
    }

    /** 带日期的时间文本（如 "08:30 05/12"），空时 "--" */
    public static String withDateSuffix(String time) {
        // Like formatTime(String): the given text, or "--" when it is empty.
        return dash(time);
    }

    /** 空时显示 "N/A" */
    public static String naDefault(Object value) {
        // Same empty rules as dash, so 3.0 gives "3" and blank text gives "N/A".
        String text = textOf(value);
        return text == null ? "N/A" : text;
    }

    /**
     * Each method from here through toSafeString returns empty(value), so 2.0 gives "2" and null
     * gives "".
     */
    public static String nullToEmpty(Object value) {
        return empty(value);
    }

    public static String emptyIfNull(Object value) {
        return empty(value);
    }

    public static String orEmpty(Object value) {
        return empty(value);
    }

    public static String valueOrEmpty(Object value) {
        return empty(value);
    }

    public static String nonNullText(Object value) {
        return empty(value);
    }

    public static String safeString(Object value) {
        return empty(value);
    }

    public static String safeText(Object value) {
        return empty(value);
    }

    public static String safeLabel(Object value) {
        return empty(value);
    }

    public static String toSafeString(Object value) {
        return empty(value);
    }

    /**
     * Unlike the methods above, a non-null value is trimmed, and blank text becomes "".
     */
    public static String safeUrl(String url) {
        return url == null ? "" : url.trim();
    }

    public static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    public static String trimSpaces(String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * Tests with isBlank but returns the original untrimmed value; valueOrDefault below formats
     * numbers through textOf instead.
     */
    public static String orDefault(String value, String defaultValue) {
        return isBlank(value) ? defaultValue : value;
    }

    public static String valueOrDefault(Object value, String defaultValue) {
        String text = textOf(value);
        return text == null ? defaultValue : text;
    }

    /** 统计页签名称：去掉首尾空白，空时 "--" */
    public static String normalizeName(String name) {
        // Example: "  Overview " gives "Overview", and "   " gives "--".
        return name == null || name.trim().length() == 0 ? PLACEHOLDER : name.trim();
    }

    /** 超过 maxLength 个字符时截断并加 "..." */
    public static String truncate(String str, int maxLength) {
        if (str == null) {
            return "";
        }
        // A limit of zero or less turns truncation off. Example: ("abcdef", 3) gives "abc...", so
        // the result can be up to three characters longer than the limit.
        if (maxLength <= 0 || str.length() <= maxLength) {
            return str;
        }
        return str.substring(0, maxLength) + "...";
    }

    /** 航班号标题：去空白并转大写，空时 "--" */
    public static String formatFlightNumber(String flightNum) {
        // Example: " ab123 " gives "AB123". Locale.US keeps the letter mapping the same on every
        // device language.
        return isBlank(flightNum) ? PLACEHOLDER : flightNum.trim().toUpperCase(Locale.US);
    }

    // ======================================== 拼接 ========================================

    /** 非空时加后缀，空时 "" */
    public static String appendSuffix(String text, String suffix) {
        // Blank text gives "" even when a suffix is given, so joined parts do not leave a stray
        // unit.
        return isBlank(text) ? "" : text + suffix;
    }

    /** 非空时加后缀，空时 "" */
    public static String withSuffix(Object value, String suffix) {
        // Numbers go through textOf first, so (2.0, "h") gives "2h".
        String text = textOf(value);
        return text == null ? "" : text + suffix;
    }

    /** 非空时加前缀，空时 "" */
    public static String withPrefix(Object value, String prefix) {
        String text = textOf(value);
        return text == null ? "" : prefix + text;
    }

    /** 数值加单位，例如 ("25", "°") 为 "25°"；数值为空时 "--"，单位为空时只有数值 */
    public static String appendUnit(Object value, String unit) {
        // Example: (25.0, "°C") gives "25°C"; a null value gives "--" even when a unit is given.
        String text = textOf(value);
        if (text == null) {
            return PLACEHOLDER;
        }
        return unit == null ? text : text + unit;
    }

    /**
     * joinWithUnit, formatWithUnit and withUnit all return appendUnit's result.
     */
    public static String joinWithUnit(Object value, String unit) {
        return appendUnit(value, unit);
    }

    public static String formatWithUnit(Object value, String unit) {
        return appendUnit(value, unit);
    }

    public static String withUnit(Object value, String unit) {
        return appendUnit(value, unit);
    }

    // ======================================== 数字 ========================================

    /** 保留 digits 位小数（四舍五入）；stripZeros 时去掉末尾的 0，例如 12.50 为 "12.5" */
    public static String formatNumber(float value, int digits, boolean stripZeros) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return PLACEHOLDER;
        }
        // Going through Float.toString uses the shortest decimal form of the float, so 2.345f
        // rounds to 2.35 and not to the 2.34 its exact binary value would give. A negative digits
        // value is treated as 0.
        BigDecimal decimal = new BigDecimal(Float.toString(value)).setScale(Math.max(digits, 0),
                BigDecimal.ROUND_HALF_UP);
        // Example: 12.5f with 2 digits gives "12.50", or "12.5" with stripZeros. toPlainString
        // turns 100 into "100", never "1E+2".
        if (stripZeros) {
            decimal = decimal.stripTrailingZeros();
        }
        return decimal.toPlainString();
    }

    /** 数值去掉末尾多余的 0（"12.50" 为 "12.5"，"3.0" 为 "3"）；空或不是数值时 "0" */
    public static String formatNumber(Object value) {
        String text = textOf(value);
        if (text == null) {
            return "0";
        }
        try {
            // Text like "012" gives "12" and "1e3" gives "1000". Anything BigDecimal cannot parse
            // is returned as it came out of textOf, not trimmed.
            return new BigDecimal(text.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return text;
        }
    }

    /** 保留一位小数 */
    private static String oneDecimal(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return PLACEHOLDER;
        }
        // Locale.US makes the separator a dot on every device locale; NaN and infinity give "--".
        return String.format(Locale.US, "%.1f", value);
    }

    /** 百分数值保留一位小数，例如 87.64 为 "87.6" */
    public static String formatDecimal(double value) {
        return oneDecimal(value);
    }

    public static String formatDouble(double value) {
        return oneDecimal(value);
    }

    /**
     * The float is widened to double before formatting, so rounding works on its exact binary
     * value.
     */
    public static String formatPercent(float value) {
        return oneDecimal(value);
    }

    public static String formatValue(float value) {
        return oneDecimal(value);
    }

    /** 保留一位小数（四舍五入），例如 87.64 为 87.6 */
    public static double holdOneNumBehindPoint(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return 0;
        }
        // Rounding half up on the float's shortest decimal form: 87.65f becomes 87.7, and 87.64f
        // becomes 87.6. NaN and infinity give 0.
        return new BigDecimal(Float.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** 比率保留一位小数，例如 87.64 为 87.6 */
    public static double roundRate(float value) {
        return holdOneNumBehindPoint(value);
    }

    /** 保留两位小数（四舍五入） */
    public static float roundFloat(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return 0f;
        }
        // Example: 2.345f becomes 2.35 before it is turned back into the nearest float.
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** 百分比转进度条的整数，四舍五入并限制在 0..100 */
    public static int toPercentInt(double percent) {
        if (Double.isNaN(percent)) {
            return 0;
        }
        // Example: 99.5 rounds to 100, -3 becomes 0, and positive infinity rounds to
        // Long.MAX_VALUE and is then clamped to 100.
        long rounded = Math.round(percent);
        return (int) Math.max(0, Math.min(100, rounded));
    }

    /** 金额保留两位小数，例如 3.5 为 "3.50" */
    public static String formatAmount(float amount) {
        // Always two decimals with a dot, so 3.5f gives "3.50".
        return String.format(Locale.US, "%.2f", amount);
    }

    /** 金额保留两位小数；空或不是数值时 "0.00" */
    public static String formatMoney(Object amount) {
        // A value that cannot be read becomes 0 and prints "0.00".
        return String.format(Locale.US, "%.2f", toDoubleSafe(amount));
    }

    /** 数值或数字文本转 double；空或不是数值时为 0 */
    public static double toDoubleSafe(Object value) {
        // Numbers are converted directly, without textOf, so a Double keeps its own value.
        // Everything else is read from its trimmed text, and any parse failure gives 0.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String text = textOf(value);
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 数值或数字文本转 float；空或不是数值时为 0 */
    public static float parseFloatSafe(Object value) {
        return (float) toDoubleSafe(value);
    }

    /** 数值或数字文本转 float；空或不是数值时为 0 */
    public static float parseFloat(Object value) {
        return (float) toDoubleSafe(value);
    }

    /** 数值或数字文本转 Float，例如 "87.6" 为 87.6；空或不是数值时为 0 */
    public static Float toFloat(Object value) {
        // The result is boxed from a float, so it is never null.
        return (float) toDoubleSafe(value);
    }

    /** 数值或数字文本转 int（小数部分舍去），例如 "12.7" 为 12；空或不是数值时为 0 */
    public static int parseInt(Object value) {
        // The cast cuts toward zero, so "-12.7" gives -12. Values outside the int range are
        // clamped to Integer.MIN_VALUE or Integer.MAX_VALUE.
        return (int) toDoubleSafe(value);
    }

    /**
     * 录入框里的数字整理后提交：去掉多余的 0（"012" 为 "12"，"1.50" 为 "1.5"）；
     * 没填为 null（不提交，保留原值）；不是数字时原样提交。
     */
    public static String parseNumber(String input) {
        if (isBlank(input)) {
            return null;
        }
        try {
            // Example: " 1.50 " gives "1.5", and "1e3" gives "1000". Input that is not a number is
            // sent trimmed.
            return new BigDecimal(input.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return input.trim();
        }
    }

    /** 高度（米），无效值（-9999 或负数）时 "--" */
    public static String formatAltitude(double altitude) {
        // Any negative value, including the -9999 marker, gives "--". Otherwise the value is
        // rounded half up, so 1234.5 gives "1235".
        if (altitude < 0 || Double.isNaN(altitude)) {
            return PLACEHOLDER;
        }
        return String.valueOf(Math.round(altitude));
    }

    /** 速度（公里/小时），无效值（-9999 或负数）时 "--" */
    public static String formatSpeed(double speed) {
        if (speed < 0 || Double.isNaN(speed)) {
            return PLACEHOLDER;
        }
        return String.valueOf(Math.round(speed));
    }

    /** AOC 标记：非 0 数值或非空且不为 "0" 的文本为有 */
    public static boolean hasAoc(Object aoc) {
        if (aoc == null) {
            return false;
        }
        // A number is read as an int, so 0.5 counts as no flag.
        if (aoc instanceof Number) {
            return ((Number) aoc).intValue() != 0;
        }
        if (aoc instanceof Boolean) {
            return (Boolean) aoc;
        }
        String text = aoc.toString().trim();
        // Example: "1" or "Y" is true, while "0", "false", "FALSE" and "  " are false.
        return text.length() > 0 && !"0".equals(text) && !"false".equalsIgnoreCase(text);
    }

    // ======================================== 时间 ========================================

    /**
     * 时间戳按格式显示（上海时区）。秒和毫秒都可以，不足 13 位的按秒处理；0 或负数时 "--"。
     */
    public static String formatTime(long time, String pattern) {
        // Zero and negative times are shown as "--" before they reach DateUtils.
        if (time <= 0) {
            return PLACEHOLDER;
        }
        return DateUtils.formatShanghaiTime(pattern, time, true);
    }

    /** 同 {@link #formatTime(long, String)}，null 时 "--" */
    public static String formatTime(Long time, String pattern) {
        // Unboxed only after the null check.
        return time == null ? PLACEHOLDER : formatTime(time.longValue(), pattern);
    }

    /** 同 {@link #formatTime(long, String)}，null 时 "--" */
    public static String formatDate(Long time, String pattern) {
        return formatTime(time, pattern);
    }

    // ======================================== 账号 ========================================

    /**
     * 提现账号打码：手机号等留前 3 位和后 4 位（"13812345678" 为 "138****5678"），
     * 邮箱只留 @ 前的首尾字符（"abcdef@qq.com" 为 "a****f@qq.com"）。
     */
    public static String formatAccount(String account) {
        if (isBlank(account)) {
            return "";
        }
        account = account.trim();
        int at = account.indexOf('@');
        if (at > 0) {
            String name = account.substring(0, at);
            String masked = name.length() <= 2 ? name.charAt(0) + "****"
                    : name.charAt(0) + "****" + name.charAt(name.length() - 1);
            return masked + account.substring(at);
        }
        // Longer than seven characters: keep the first three and last four. Five characters such
        // as "12345" give "1****5". One or two characters are returned unmasked.
        if (account.length() > 7) {
            return account.substring(0, 3) + "****" + account.substring(account.length() - 4);
        }
        if (account.length() > 2) {
            return account.charAt(0) + "****" + account.charAt(account.length() - 1);
        }
        return account;
    }

    /** 已绑定的提现账号：打码显示，没有账号时 "未绑定" */
    public static String formatBoundAccount(String account) {
        return isBlank(account) ? "未绑定" : formatAccount(account);
    }

    // ======================================== 颜色 ========================================

    /**
     * 解析服务端给的颜色："#RRGGBB"、"#AARRGGBB"、"0xRRGGBB" 或不带前缀的 "RRGGBB"；
     * 空或无法解析时为灰色。
     */
    public static int parseColor(String color) {
        if (isBlank(color)) {
            return Color.GRAY;
        }
        String value = color.trim();
        // A "0x" prefix is rewritten as "#", so "0x80FF0000" gives "#80FF0000", and bare hex gets
        // a "#". Any string Color.parseColor rejects, such as a color name with "#" added, gives
        // gray.
        if (value.startsWith("0x") || value.startsWith("0X")) {
            value = "#" + value.substring(2);
        } else if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.GRAY;
        }
    }

    /** 图片着色 */
    public static void setImageColor(ImageView imageView, int color) {
        if (imageView != null) {
            // SRC_IN keeps the image's alpha and replaces its color, so transparent areas stay
            // transparent.
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /** 背景换色；圆角等形状背景只换填充色 */
    public static void applyBackgroundColor(View view, int color) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        // mutate keeps the change to this view; without it, a drawable loaded from resources could
        // share its state with other views using the same resource.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    /** 标签：文字和描边用同一颜色，圆角透明底 */
    public static void setTagColor(TextView textView, int color) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(color);
        Resources resources = textView.getResources();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                resources.getDisplayMetrics()));
        // A 0.5 dp stroke is at least 1 px, so on low-density screens the outline does not round
        // down to nothing.
        drawable.setStroke(Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0.5f, resources.getDisplayMetrics()))), color);
        textView.setBackground(drawable);
    }

    // ======================================== 天气 ========================================

    /** 预警等级：0 蓝、1 黄、2 橙、3 红，不能识别为 -1 */
    private static int gradeIndex(String grade) {
        if (grade == null) {
            return -1;
        }
        String g = grade.trim().toLowerCase(Locale.US);
        // Red is checked first, then orange, yellow and blue, so a grade text naming more than one
        // color gets the most severe one. Text is lowercased first, so "RED" matches.
        if (g.contains("红") || g.contains("red")) {
            return 3;
        }
        if (g.contains("橙") || g.contains("orange")) {
            return 2;
        }
        if (g.contains("黄") || g.contains("yellow")) {
            return 1;
        }
        if (g.contains("蓝") || g.contains("blue")) {
            return 0;
        }
        return -1;
    }

    /** 预警等级对应的颜色资源 */
    public static int getGradeColor(String grade) {
        // Returns a color resource id, not a color value; callers must resolve it through
        // Resources.
        switch (gradeIndex(grade)) {
            case 3:
                return R.color.flight_status_red;
            case 2:
                return R.color.bg_ec8b2c;
            case 1:
                return R.color.flight_status_yellow;
            case 0:
                return R.color.flight_status_blue;
            default:
                return R.color.bg_8f8f8f;
        }
    }

    public static int gradeColor(String grade) {
        return getGradeColor(grade);
    }

    /** 预警等级对应的图标 */
    public static int getGradeIcon(String grade) {
        // Returns a resource id. The unknown grade points to a mipmap and the others to drawables.
        switch (gradeIndex(grade)) {
            case 3:
                return R.drawable.ic_disaster_red;
            case 2:
                return R.drawable.ic_disaster_orange;
            case 1:
                return R.drawable.ic_disaster_yellow;
            case 0:
                return R.drawable.ic_disaster_blue;
            default:
                return R.mipmap.item_disaster;
        }
    }

    public static int gradeBackground(String grade) {
        return getGradeIcon(grade);
    }

    /**
     * Sixteen directions clockwise from north, 22.5° apart, indexed by the rounded angle in
     * windDirectionText.
     */
    private static final String[] WIND_DIRECTIONS = {"北", "东北偏北", "东北", "东北偏东", "东", "东南偏东",
            "东南", "东南偏南", "南", "西南偏南", "西南", "西南偏西", "西", "西北偏西", "西北", "西北偏北"};

    /**
     * 风向：角度（风的来向，北为 0，顺时针）换成十六方位，例如 45 为 "东北风"；已是文字时原样显示，空时 "--"。
     */
    public static String windDirectionText(Object direction) {
        String text = textOf(direction);
        if (text == null) {
            return PLACEHOLDER;
        }
        double angle;
        try {
            angle = Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return text;
        }
        if (angle < 0) {
            return PLACEHOLDER;
        }
        // Example: 45 gives index 2, "东北风". 350 rounds to 16, which wraps to 0, giving "北风". 400
        // becomes 40, index 2.
        int index = (int) Math.round((angle % 360) / 22.5) % 16;
        return WIND_DIRECTIONS[index] + "风";
    }

    /**
     * 风向图上箭头的朝向：风的来向角度加 180 为风吹去的方向；没有风向（负数）时原样返回。
     */
    public static float getWindOrientation(float windAngle) {
        if (windAngle < 0) {
            return windAngle;
        }
        // Example: wind from 270 gives an arrow at 90.
        return (windAngle + 180f) % 360f;
    }

    // ======================================== 航班状态 ========================================

    /*
     * 航班状态码：
     * 0 计划, 1 起飞, 2 到达, 3 延误, 4 取消, 5 备降, 6 返航, 7 登机, 8 催促登机, 9 登机结束, 10 前站起飞, 11 滑回。
     */
    private static final String[] STATUS_NAMES = {"计划", "起飞", "到达", "延误", "取消", "备降", "返航",
            "登机", "催促登机", "登机结束", "前站起飞", "滑回"};

    /**
     * Group codes shared by the light and dark color maps, so both sort the same status codes into
     * the same groups.
     */
    private static final int GROUP_NORMAL = 0;
    private static final int GROUP_DONE = 1;
    private static final int GROUP_WARN = 2;
    private static final int GROUP_ALERT = 3;
    private static final int GROUP_UNKNOWN = -1;

    /**
     * Codes outside 0..11 fall into the unknown group and are shown gray.
     */
    private static int statusGroup(int code) {
        switch (code) {
            case 0:
            case 7:
            case 8:
            case 9:
                return GROUP_NORMAL;
            case 1:
            case 2:
            case 10:
                return GROUP_DONE;
            case 3:
            case 5:
                return GROUP_WARN;
            case 4:
            case 6:
            case 11:
                return GROUP_ALERT;
            default:
                return GROUP_UNKNOWN;
        }
    }

    /** 状态码对应的名称，未知状态为 "--" */
    public static String statusName(Context context, int code) {
        // The status code is the array index; negative codes and codes of 12 or more give "--".
        return code >= 0 && code < STATUS_NAMES.length ? STATUS_NAMES[code] : PLACEHOLDER;
    }

    /**
     * getStatusText, textFor and this getFlightStatusText overload all return statusName's result.
     */
    public static String getStatusText(Context context, int code) {
        return statusName(context, code);
    }

    public static String textFor(Context context, int code) {
        return statusName(context, code);
    }

    public static String getFlightStatusText(Context context, int code) {
        return statusName(context, code);
    }

    /** 状态码为文本时（如 "3"），不是数字时为 "--" */
    public static String getFlightStatusText(Context context, String code) {
        try {
            // A null code throws NullPointerException and text that is not a number throws
            // NumberFormatException. Both are RuntimeExceptions, so both give "--".
            return statusName(context, Integer.parseInt(code.trim()));
        } catch (RuntimeException e) {
            return PLACEHOLDER;
        }
    }

    /** 状态颜色（浅色界面）：计划/登机蓝、起飞/到达绿、延误/备降黄、取消/返航/滑回红，未知灰 */
    public static int getStatusColor(Context context, int code) {
        int colorRes;
        switch (statusGroup(code)) {
            case GROUP_NORMAL:
                colorRes = R.color.flight_status_blue;
                break;
            case GROUP_DONE:
                colorRes = R.color.flight_status_green;
                break;
            case GROUP_WARN:
                colorRes = R.color.flight_status_yellow;
                break;
            case GROUP_ALERT:
                colorRes = R.color.flight_status_red;
                break;
            default:
                colorRes = R.color.bg_8f8f8f;
                break;
        }
        // Turns the chosen resource id into a color value with the context's resources.
        return context.getResources().getColor(colorRes);
    }

    /**
     * colorFor, getFlightStatusColor, statusTextColor and statusColor all return getStatusColor's
     * result.
     */
    public static int colorFor(Context context, int code) {
        return getStatusColor(context, code);
    }

    public static int getFlightStatusColor(Context context, int code) {
        return getStatusColor(context, code);
    }

    public static int statusTextColor(Context context, int code) {
        return getStatusColor(context, code);
    }

    public static int statusColor(Context context, int code) {
        return getStatusColor(context, code);
    }

    /** 航班详情里的状态圆点 */
    public static Drawable getFlightStatusDrawable(Context context, int code) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(getStatusColor(context, code));
        int size = DensityUtil.dp2px(context, 8f);
        // An 8 dp circle filled with the light-theme status color.
        drawable.setSize(size, size);
        return drawable;
    }

    /**
     * 深色界面的状态颜色。要客航班（vip）正常状态用金色；正常状态时进港（arrival）青色、离港蓝色。
     */
    public static int getDarkStatusColor(int code, boolean vip, boolean arrival) {
        // Colors are ARGB values, not resources. vip changes only the normal and done groups, and
        // arrival changes only the normal group when vip is false.
        switch (statusGroup(code)) {
            case GROUP_NORMAL:
                if (vip) {
                    return 0xFFF2B03A;
                }
                return arrival ? 0xFF48CDC5 : 0xFF57B6ED;
            case GROUP_DONE:
                return vip ? 0xFFF2B03A : 0xFF42E77C;
            case GROUP_WARN:
                return 0xFFFFCB5C;
            case GROUP_ALERT:
                return 0xFFFC3C56;
            default:
                return 0xFF8F8F8F;
        }
    }

    public static int statusColorDark(int code, boolean vip, boolean arrival) {
        return getDarkStatusColor(code, vip, arrival);
    }

    // ======================================== 机场 ========================================

    /** 是否为当前登录机场的三字码 */
    public static boolean isCurrentAirport(String code) {
        // Both sides are compared ignoring case, after trimming the given code.
        return !isBlank(code) && code.trim().equalsIgnoreCase(UserDataStore.getInstance().getAirportCode());
    }

    /**
     * 是否为国内机场：四字码以 Z 开头（ZK 朝鲜、ZM 蒙古除外）；三字码等其他代码无从区分，按国内。
     */
    public static boolean isInlandCode(String code) {
        if (isBlank(code)) {
            return true;
        }
        String c = code.trim().toUpperCase(Locale.US);
        if (c.length() == 4) {
            // Example: "ZBAA" is domestic, "ZKPY" and "RKSI" are not, and "PEK" or a blank code
            // counts as domestic.
            return c.startsWith("Z") && !c.startsWith("ZK") && !c.startsWith("ZM");
        }
        return true;
    }

    // ======================================== 地图 ========================================

    /** 两点的中点 */
    public static LatLng midpoint(LatLng a, LatLng b) {
        // Plain average of the coordinates.
        return new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2);
    }

    /** 四点的中心 */
    public static LatLng quadCenter(LatLng a, LatLng b, LatLng c, LatLng d) {
        return new LatLng((a.latitude + b.latitude + c.latitude + d.latitude) / 4,
                (a.longitude + b.longitude + c.longitude + d.longitude) / 4);
    }

    /** 各点的平均位置 */
    public static LatLng polygonCenter(List<LatLng> points) {
        double lat = 0;
        double lng = 0;
        for (LatLng point : points) {
            lat += point.latitude;
            lng += point.longitude;
        }
        // An empty list divides by 1 and gives (0, 0) instead of NaN.
        int size = Math.max(points.size(), 1);
        return new LatLng(lat / size, lng / size);
    }

    /**
     * from 到 to 的方向角（度）：正东为 0，逆时针为正，经度差按纬度余弦缩放。
     */
    public static float angleBetween(LatLng from, LatLng to) {
        double dLat = to.latitude - from.latitude;
        // Multiplying by the cosine of the mean latitude makes a degree of longitude count for
        // less away from the equator; at 60° it counts as half a degree. A point straight north
        // gives 90.
        double dLng = (to.longitude - from.longitude) * Math.cos(Math.toRadians((from.latitude + to.latitude) / 2));
        return (float) Math.toDegrees(Math.atan2(dLat, dLng));
    }

    /** 停机位编号的字号（像素）：随地图缩放级别变化，16 级为 8sp，每级 3sp，限制在 6..24sp */
    public static int fontSizeForZoom(Context context, float zoom) {
        // Example: zoom 17 gives 11 sp, zoom 10 is clamped up to 6 sp, and zoom 22 is clamped down
        // to 24 sp.
        float sp = 8 + (zoom - 16) * 3;
        sp = Math.max(6, Math.min(24, sp));
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    // ======================================== 尺寸 ========================================

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    // ======================================== 软键盘 ========================================

    /** 收起当前页面的软键盘 */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // With nothing focused, the decor view's window token still lets the keyboard be hidden.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * hideSoftInput, hideSoftKeyboard and openNodeEditor all only hide the keyboard.
     */
    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    /** 节点编辑页点击空白处：收起软键盘，回到编辑内容 */
    public static void openNodeEditor(Activity activity) {
        hideKeyboard(activity);
    }

    /** 给当前焦点弹出软键盘 */
    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // Does nothing when no view has focus, because the keyboard needs a target view.
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 输入框取得焦点并弹出软键盘 */
    public static void showSoftInput(EditText editText) {
        if (editText == null) {
            return;
        }
        // Both focus flags are set first, because requestFocus fails on a view that cannot take
        // focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftKeyboard(EditText editText) {
        showSoftInput(editText);
    }

    /** 输入框的内容，去掉首尾空白 */
    public static String getText(EditText editText) {
        // Empty for a null field or null text, otherwise the text trimmed.
        if (editText == null || editText.getText() == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    // ======================================== 应用 ========================================

    /** 设备标识 */
    public static String getDeviceId() {
        return DeviceUtil.getDeviceToken(BaseApplication.getAppContext());
    }

    public static int getVersionCode() {
        return AppUtil.getVersionCode(BaseApplication.getAppContext());
    }

    public static String getVersionName() {
        return AppUtil.getVersionName(BaseApplication.getAppContext(), "");
    }

    /** 以类名作为时间戳等记录的 key */
    public static String getClassKey(Class<?> clazz) {
        // Fully qualified name, so classes with the same simple name in different packages get
        // different keys.
        return clazz.getName();
    }

    public static String getTag(Class<?> clazz) {
        return clazz.getName();
    }
}
