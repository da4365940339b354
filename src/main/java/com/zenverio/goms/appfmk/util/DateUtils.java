/*
 * Date and time helpers built on SimpleDateFormat and Calendar. Most formatting goes through
 * formatMillis, which formats in the fixed Asia/Shanghai zone and turns non-positive times into an
 * empty string. isSameDay compares those Shanghai date strings, while parsing, Calendar arithmetic
 * and isYesterday use the device's default zone. Several methods build "yyyy-MM-dd HH" keys for
 * the current day or for a business day that runs from 06:00 to 05:00 the next morning.
 */
package com.zenverio.goms.appfmk.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.appfmk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    public static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四",
            "星期五", "星期六"};

    public static long addDays(long timeMillis, int days) {
        // Non-positive input returns 0 without shifting. days may be negative, and Calendar
        // carries across month and year ends, so Jan 31 plus 1 day is Feb 1.
        if (timeMillis <= 0) return 0L;

        Date date = new Date(timeMillis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    /**
     * 解析时间字符串
     *
     * @param format   时间格式
     * @param dateStr  一个标准时间字符 例如  2017-08-17 10:59:30
     * @return  时间戳
     * @throws ParseException
     */
    public static final long parseToMillis(String format,String dateStr) throws ParseException{
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // Parses once for the log line and again for the result, both in the device's default
        // zone. A string that does not match throws ParseException from the first parse.
        Logger.logInfo("时间戳：", dateFormat.parse(dateStr).getTime() + "");

        return dateFormat.parse(dateStr).getTime();
    }

    public static final SpannableStringBuilder formatTimeWithDay(long timestamp, Context context) {
        Date now = new Date();
        long current = now.getTime();

        // A non-positive timestamp gives an empty builder, which formatTimeOrDefault turns into
        // "--:--".
        if (timestamp <= 0) {
            return new SpannableStringBuilder("");
        }
        String time = formatMillis("HH:mm", timestamp);
        SpannableStringBuilder formatString = new SpannableStringBuilder(time);
        // On a different Shanghai day from now, the day of month is appended, e.g. "09:30-14". The
        // suffix is built by SpanTextBuilder.build with DensityUtil.dpToPx(context, 12F).
        if (!isSameDay(current, timestamp)) {
            String dateDay = "-" + formatMillis("dd", timestamp);
            SpannableStringBuilder day = SpanTextBuilder.build(dateDay, null,
                    DensityUtil.dpToPx(context, 12F));
            formatString.append(day);
        }

        return formatString;
    }

    public static final String formatDateTime(long timestamp) {
        return formatMillis("yyyy-MM-dd HH:mm:ss", timestamp);
    }

    /**
     * @param timestamp 时间戳
     * @param format    格式
     * @param timeZone  时区
     */
    public static final String formatInZone(long timestamp, String format, TimeZone timeZone) {
        // The formatter and the calendar both use the given zone, so the instant renders in that
        // zone's wall time. Zero or negative input gives "".
        if (timestamp > 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            simpleDateFormat.setTimeZone(timeZone);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(timeZone);
            calendar.setTimeInMillis(timestamp);

            return simpleDateFormat.format(calendar.getTime());
        }

        return "";
    }

    public static final String formatHourAndDay(long timestamp, boolean isPlaceholder) {
        Date now = new Date();
        long current = now.getTime();

        if (timestamp <= 0) {
            if (isPlaceholder) {
                return "--:--";
            }
            return "";
        }
        String time = formatMillis("HH:mm", timestamp);
        // A time on today's Shanghai date shows only "HH:mm"; any other day adds the day of month
        // in parentheses, e.g. "09:30(14)".
        if (isSameDay(current, timestamp)) {
            return time;
        } else {
            String day = formatMillis("dd", timestamp);
            return time + "(" + day + ")";
        }
    }

    public static String formatRelativeTime(Context context, long timestamp) {
        if (timestamp == 0)
            return "";

        long cur = System.currentTimeMillis();
        if (isSameDay(timestamp, cur)) {
            long delta = cur - timestamp;
            // Within the last hour of the same day, minutes are rounded down and 0 is shown as 1:
            // a delta of 150000 ms gives "2", and one of 30000 ms gives "1".
            if (delta < 3600 * 1000) {
                int minute = (int) (delta / 60000);
                String mins;
                if (minute > 0) {
                    mins = String.valueOf(minute);
                } else {
                    mins = "1";
                }

                return context.getString(R.string.fmk_nearby_minute, mins);
            } else {
                return context.getString(R.string.fmk_today) + " "
                        + formatMillis("HH:mm", timestamp);
            }
        } else if (isYesterday(timestamp)) {
            return context.getString(R.string.fmk_yestoday) + " "
                    + formatMillis("HH:mm", timestamp);
        } else {
            return formatMillis("MM月dd日 HH:mm", timestamp);
        }
    }

    public static String formatHourOrNow(Context context, long timestamp, long curTimestamp){
        String result ;
        if (timestamp <= 0) {
            result = "--";
        } else {
            String curHour = DateUtils.formatMillis("HH",curTimestamp);
            String hour = DateUtils.formatMillis("HH", timestamp);
            // "Now" requires the same hour and the same yyyy-MM-dd date in Shanghai. Otherwise the
            // hour is followed by the fmk_hour_2 string, e.g. "14" plus that suffix.
            if (curHour.equalsIgnoreCase(hour) && DateUtils.formatMillis("yyyy-MM-dd",curTimestamp).equalsIgnoreCase(DateUtils.formatMillis("yyyy-MM-dd",timestamp))) {
                result = context.getString(R.string.fmk_now);
            } else {
                result = hour + context.getString(R.string.fmk_hour_2);
            }
        }
        return result;
    }

    public static final String formatMillis(String format, long millis) {
        // Passes convert=false, so a value in seconds is not padded and is formatted as if it were
        // milliseconds.
        return formatShanghaiTime(format, millis, false);
    }

    /**
     * Same as formatMillis.
     */
    public static final String format(String format, long millis) {
        return formatMillis(format, millis);
    }

    /**
     * Today's date in Asia/Shanghai, e.g. "2019年04月14日".
     */
    public static String getTodayDate() {
        return formatMillis("yyyy年MM月dd日", System.currentTimeMillis());
    }

    /**
     * Same as getWeekdayString, e.g. "星期日".
     */
    public static String getWeekDay(Date date) {
        return getWeekdayString(date);
    }

    /**
     * Same as getShanghaiCalendar: the current time on a calendar in Asia/Shanghai.
     */
    public static Calendar getSChinaDayRangeTimes() {
        return getShanghaiCalendar();
    }

    public static final String formatWithSuffix(String format, long millis, String suffix) {
        if (millis > 0) {
            return formatMillis(format, millis) + suffix;
        }
        return "";
    }


    /**
     * With convert set, a 10-digit seconds value is first padded to 13 digits by
     * normalizeToMillis. A time that is still zero or negative gives "".
     */
    public static final String formatShanghaiTime(String format, long time, boolean convert) {
        if (convert) {
            time = normalizeToMillis(time);
        }
        if (time > 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

            return dateFormat.format(new Date(time));
        }
        return "";
    }
    public static String getWeekdayString(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives 0 to 6,
        // matching the WEEKDAYS order. The clamp keeps the index at 0 or above.
        int i = cal.get(Calendar.DAY_OF_WEEK) - 1;
        i = i<0?0:i;
        return WEEKDAYS[i];
    }

    public static Calendar getShanghaiCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return calendar;
    }

    public static boolean isSameDay(long timeMillis1, long timeMillis2) {
        // Both times are compared as Shanghai yyyy-MM-dd strings. A non-positive time formats as
        // "", so two non-positive values count as the same day.
        if (formatMillis("yyyy-MM-dd", timeMillis1).equalsIgnoreCase(formatMillis("yyyy-MM-dd", timeMillis2))) {
            return true;
        }
        return false;
    }

    public static boolean isToday(Calendar cal) {
        return isSameDate(Calendar.getInstance(), cal);
    }

    /**
     * 判断两个日历是否是同一天的
     */
    public static boolean isSameDate(Calendar cal1, Calendar cal2) {
        // Fields are read in each calendar's own zone, so calendars in different zones are
        // compared by their local dates.
        int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        if (subYear == 0) {
            // subYear==0,说明是同一年
            if (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                    && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)) {
                return true;
            }
        }
        return false;
    }

    public static final long normalizeToMillis(long timestamp) {
        String millsString = String.valueOf(timestamp);
        // Values of 1 to 12 characters are padded with trailing zeros to 13 digits, so seconds
        // 1555200000 becomes 1555200000000. Values of 13 or more digits are returned unchanged.
        if (millsString.length() > 0 && millsString.length() < 13) {
            try {
                timestamp = Long.valueOf(millsString
                        + String.format("%1$0" + (13 - millsString.length()) + "d", 0));
            } catch (Exception e) {
                // ignore
            }
        }

        return timestamp;
    }

    public static final long parseDateOrZero(String format, String dateString) {
        // A null or empty format or string, or a parse failure, gives 0. Parsing uses the device's
        // default zone.
        if (!TextUtils.isEmpty(format) && !TextUtils.isEmpty(dateString)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            try {
                Date date = simpleDateFormat.parse(dateString);
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0L;
    }

    public static final SpannableStringBuilder formatTimeOrDefault(long timestamp,Context context){
        SpannableStringBuilder formatString = formatTimeWithDay(timestamp,context);
        if ("".equalsIgnoreCase(formatString.toString())) {
            formatString = new SpannableStringBuilder("--:--");
        }
        return formatString;
    }

    public static String getDayStartKey() {
        Calendar cal = Calendar.getInstance();
        // Only the hour is set to 0, in the default zone, and minutes and seconds are kept. The
        // key is then formatted in Shanghai, e.g. "2019-04-14 00" when the device is on Shanghai
        // time.
        cal.set(Calendar.HOUR_OF_DAY, 0); //小时
        long mills = cal.getTimeInMillis();
        String key = DateUtils.formatMillis("yyyy-MM-dd HH", mills);
        return key;
    }

    /**
     * One formatter shared by every formatWithPattern call; each call replaces its pattern.
     */
    private static SimpleDateFormat cachedFormat;

    public static final String formatWithPattern(String pattern, long timestamp) {
        String result = "--";
        try {
            if (cachedFormat == null) {
                cachedFormat = new SimpleDateFormat();
                cachedFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            }
            // An invalid pattern throws here and the catch returns "--". Unlike formatMillis, zero
            // and negative timestamps are formatted rather than blanked.
            cachedFormat.applyPattern(pattern);
            result = cachedFormat.format(new Date(timestamp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getWeekdayName(Calendar cal)
    {
        String week = "";
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // Sunday reads 星期天 here but 星期日 in WEEKDAYS. A value outside 1 to 7 yields "".
        switch (day) { //星期改为中文显示
            case 7:
                week = "星期六";
                break;
            case 1:
                week = "星期天";
                break;
            case 2:
                week = "星期一";
                break;
            case 3:
                week = "星期二";
                break;
            case 4:
                week = "星期三";
                break;
            case 5:
                week = "星期四";
                break;
            case 6:
                week = "星期五";
                break;
        }
        return week;
    }

    /**
     * 解析标准化的时间，返回时间戳
     */
    public static final long normalizeTimestamp(String format, long pubtime) {
        // Formats and then reparses with the same pattern in the default zone, which drops any
        // precision the pattern lacks. For example, "yyyy-MM-dd" yields local midnight of that
        // day. A parse failure gives 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String timeStr = simpleDateFormat.format(new Date(pubtime));
        try {
            return simpleDateFormat.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getCurrentHourKey() {
        Calendar calendar = Calendar.getInstance();
        long millis = calendar.getTimeInMillis();
        return formatMillis("yyyy-MM-dd HH", millis);
    }

    public static final TimeZone getTimeZoneFromOffset(long offset) {
        String tz = "GMT";
        // The offset is in seconds, measured against UTC+8: diff = 28800 - offset, split into
        // whole hours and minutes. Offset 0 gives "GMT+8:00", offset -1800 gives diff 30600 and
        // "GMT+8:30", offset 32400 gives diff -3600 and "GMT-1:00", and diff 0 leaves plain "GMT".
        long diff = 3600 * 8 - offset;
        long hour = diff / 3600;
        long minute = (diff - hour * 60 * 60) / 60;
        double v1 = hour;
        double v2 = minute;
        v2 *= 0.01;
        // hour + minute/100 serves only as a sign test. Integer division truncates toward zero, so
        // diff -1800 gives hour 0 and minute -30, which is still negative and becomes "GMT-0:30".
        double value = v1 + v2;
        if (value > 0) {
            tz += "+" + hour + ":" + padTwoDigits(minute);
        } else if (value < 0) {
            tz += "-" + Math.abs(hour) + ":" + padTwoDigits(Math.abs(minute));
        }

        return TimeZone.getTimeZone(tz);
    }

    private static String padTwoDigits(long val) {
        String ret;
        if (val >= 10) {
            ret = String.valueOf(val);
        } else {
            ret = "0" + String.valueOf(val);
        }
        return ret;
    }


    /**
     * 获取 当天的结束时间---当天23点
     */
    public static String getDayEndKey() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23); //小时
        long mills = c.getTimeInMillis();
        String key = formatMillis("yyyy-MM-dd HH", mills);

        return key;
    }

    public static final String getMinutesSince(long timestamp) {
        if (timestamp <= 0) {
            return "--";
        }

        // The timestamp is in seconds. The absolute gap is rounded down to minutes and 0 is shown
        // as 1, so 150 s ago gives "2" and 20 s ago gives "1".
        long now = System.currentTimeMillis() / 1000;
        long delta = Math.abs(now - timestamp);
        long minutes = delta / 60;

        return String.valueOf(minutes == 0 ? 1L : minutes);
    }

    /**
     * 获取 业务日期初始key---指定日期+6点
     */
    public static String getBusinessDayStart() {
        Calendar calendar = Calendar.getInstance();
        int key = calendar.get(Calendar.HOUR_OF_DAY);
        // Before 06:00 the business day is still yesterday's: at 03:00 on the 14th the key is the
        // 13th at 06, and at 10:00 it is the 14th at 06. The hour is read and set in the default
        // zone but formatted in Shanghai.
        if (key < 6) {
            calendar.add(Calendar.DATE, -1);
        }

        calendar.set(Calendar.HOUR_OF_DAY, 6);//小时
        long mills = calendar.getTimeInMillis();
        String timeKey = formatMillis("yyyy-MM-dd HH", mills);

        return timeKey;
    }

    public static boolean isYesterday(long timeMillis) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(timeMillis); // 对象时间

        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(System.currentTimeMillis());
        // Steps back one day and compares year, month and day, so on 1 March the last day of
        // February matches.
        c2.add(Calendar.DAY_OF_MONTH, -1); // 昨天
        if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取 业务日期结束key---指定日期 + 1天 + 5点
     */
    public static String getBusinessDayEnd() {
        Calendar calendar = Calendar.getInstance();
        int key = calendar.get(Calendar.HOUR_OF_DAY);
        // From 06:00 on, the business day ends at 05 the next morning: at 10:00 on the 14th the
        // key is the 15th at 05, and at 03:00 it is the 14th at 05.
        if (key >= 6) {
            calendar.add(Calendar.DATE, 1);
        }

        calendar.set(Calendar.HOUR_OF_DAY, 5);//小时
        long mills = calendar.getTimeInMillis();
        String timeKey = formatMillis("yyyy-MM-dd HH", mills);

        return timeKey;
    }


    /**
     * 获取当前日期  例如 2019-4-14
     */
    public static String getCurrentDateString() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-dd");
        String date = simpleDateFormat.format(new Date());
        return date;

    }

}
