/*
 * Converts between wall-clock time and the second-based values the chart API uses. truncate rounds
 * a Calendar down to the start of an hour, day or month period, and addUnit steps it forward. Both
 * are shared by LabelFormatter, which finds the current period and formats axis labels, and by
 * TimeRangeCalculator, which builds query start and end times. Every calendar comes from
 * Calendar.getInstance, so periods follow the device's default time zone.
 */
package com.zenverio.goms.kmg.module.statistics.util

import android.content.Context
import com.zenverio.goms.pvg.R
import java.util.Calendar

/**
 * 正常率图表的时间工具。时间都是秒（接口的 x_axis 与 start/end 参数）。
 *
 * 时间粒度 timeType（时间选择器的类型，接口的 date_type）：0 按小时，1 按天，2 按月。
 * 日期类型 dateType（统计首页切换按钮）：0 昨日，1 今日。
 */
object ChartTimeUtils {

    const val TIME_TYPE_HOUR = 0
    const val TIME_TYPE_DAY = 1
    const val TIME_TYPE_MONTH = 2

    const val DATE_TYPE_YESTERDAY = 0
    const val DATE_TYPE_TODAY = 1

    /** 横轴标签与“当前”时段 */
    @JvmField
    val labelFormatter = LabelFormatter

    /** 当前时间所在时段的开始（秒），与 x_axis 的值比较即可找到“现在”那一格 */
    @JvmStatic
    fun currentTimeValue(timeType: Int): Long = LabelFormatter.currentTimeOf(timeType)

    /** 一格的横轴标签，time 为秒 */
    @JvmStatic
    fun formatLabel(context: Context, time: Long, timeType: Int): String =
            LabelFormatter.formatLabel(context, time, timeType)

    /** 把日历截到所在时段的开始：按小时到整点，按天到零点，按月到 1 日零点 */
    private fun truncate(calendar: Calendar, timeType: Int): Calendar {
        // Mutates and returns the given calendar. Example: 14:37:25.500 becomes 14:00:00 hourly,
        // 00:00:00 the same day daily, and the 1st of the month at 00:00:00 monthly.
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        if (timeType != TIME_TYPE_HOUR) {
            calendar.set(Calendar.HOUR_OF_DAY, 0)
        }
        if (timeType == TIME_TYPE_MONTH) {
            calendar.set(Calendar.DAY_OF_MONTH, 1)
        }
        return calendar
    }

    /** 时段的长度往后加一格 */
    private fun addUnit(calendar: Calendar, timeType: Int, amount: Int): Calendar {
        // Any timeType other than hour or month steps by days. This matches truncate, which also
        // treats unknown types like days.
        when (timeType) {
            TIME_TYPE_HOUR -> calendar.add(Calendar.HOUR_OF_DAY, amount)
            TIME_TYPE_MONTH -> calendar.add(Calendar.MONTH, amount)
            else -> calendar.add(Calendar.DAY_OF_MONTH, amount)
        }
        return calendar
    }

    object LabelFormatter {

        fun currentTimeOf(timeType: Int): Long {
            return truncate(Calendar.getInstance(), timeType).timeInMillis / 1000
        }

        /** 按小时 "8时"，按天 "5.12"，按月 "5月" */
        fun formatLabel(context: Context, time: Long, timeType: Int): String {
            val calendar = Calendar.getInstance()
            // Converts seconds to milliseconds. Calendar.MONTH is zero-based, hence the +1 below,
            // and the daily label has no zero padding, so 1 May gives "5.1".
            calendar.timeInMillis = time * 1000
            return when (timeType) {
                TIME_TYPE_HOUR -> calendar.get(Calendar.HOUR_OF_DAY).toString() + context.getString(R.string.hour2)
                TIME_TYPE_MONTH -> (calendar.get(Calendar.MONTH) + 1).toString() + context.getString(R.string.month_2)
                else -> "${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.DAY_OF_MONTH)}"
            }
        }
    }

    /**
     * 查询区间（秒）。默认区间由日期类型给出，选择器选的区间按时间粒度取整：
     * 开始取所在时段的开始，结束取所在时段的结束（下一时段的开始）。
     */
    object TimeRangeCalculator {

        /** 今日为今天零点，昨日为昨天零点 */
        @JvmStatic
        fun getDefaultStartTime(dateType: Int): Long {
            val calendar = truncate(Calendar.getInstance(), TIME_TYPE_DAY)
            // Any dateType other than yesterday yields today. Stepping back through Calendar
            // crosses month and year edges, so 1 March gives the last day of February.
            if (dateType == DATE_TYPE_YESTERDAY) {
                calendar.add(Calendar.DAY_OF_MONTH, -1)
            }
            return calendar.timeInMillis / 1000
        }

        /** 开始的一天之后 */
        @JvmStatic
        fun getDefaultEndTime(dateType: Int): Long {
            val calendar = Calendar.getInstance()
            // Calendar adds one calendar day rather than a fixed number of seconds, so the end is
            // the next local midnight.
            calendar.timeInMillis = getDefaultStartTime(dateType) * 1000
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            return calendar.timeInMillis / 1000
        }

        /**
         * millis 为选择器的开始时间（毫秒）。dateType 是页面打开时的日期类型，
         * 选择器给出的时间已是绝对时间，所以区间只按 timeType 取整。
         */
        @JvmStatic
        fun getStartTime(dateType: Int, millis: Long, timeType: Int): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = millis
            return truncate(calendar, timeType).timeInMillis / 1000
        }

        /** millis 为选择器的结束时间（毫秒），取到所在时段结束 */
        @JvmStatic
        fun getEndTime(dateType: Int, millis: Long, timeType: Int): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = millis
            // The end is exclusive. Hourly, 14:37 gives 15:00; monthly, 20 May gives 1 June. A
            // time already on a boundary, such as 15:00, still moves to 16:00.
            return addUnit(truncate(calendar, timeType), timeType, 1).timeInMillis / 1000
        }
    }
}
