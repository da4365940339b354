/*
 * Builds a short status sentence with a minute count for a flight or its linked previous/next
 * flight. Times are epoch seconds compared with the current time divided by 1000. Minutes come
 * from integer division by 60, so gaps under a minute produce no text. Status codes pick the
 * branch. Status 3 and unhandled codes give an empty string, and a null result means no branch
 * produced text. When formatColor is set, the result becomes a SpannableString with the minute
 * text colored.
 */
package com.zenverio.goms.kmg.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.zenverio.android.app.BaseApplication
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.model.json.ModelFlightDetails
import com.zenverio.goms.pvg.R
import kotlin.math.abs

/** * 格式化拼接航班起飞时间、降落时间 */
object FlightTimeFormatter {

    /**
     * Colors only the first occurrence of sub in str; if sub is null or absent, the uncolored text
     * is returned.
     */
    private fun highlightSubstring(str: String, sub: String?, color: Int): SpannableString {
        val spannableString = SpannableString(str)
        if (sub == null) return spannableString
        val index = str.indexOf(sub)
        if (-1 == index) return spannableString
        spannableString.setSpan(ForegroundColorSpan(color), index, index + sub.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * 拼接出发航班
     * @return null或"" 表示无
     */
    @JvmStatic
    fun buildFlightTimeText(status: Int
                                    , departTime: Long
                                    , estimatedDepart: Long
                                    , planArrive: Long
                                    , estimatedArrive: Long
                                    , actualArrive: Long
                                    , formatColor: Boolean
                                    , formatColorValue: Int):CharSequence?{
        // Status 3 returns at once, before formatColor is checked, so the result is a plain empty
        // string even when coloring was requested.
        if (status == 3) {
            return ""
        }
        val currentTime = System.currentTimeMillis() / 1000
        var resultStr: String? = null
        var timeStr = ""
        if (status == 1) {
            // 时间为预计到达
            if (estimatedArrive > currentTime) {
                // Example: estimated arrival 150 s ahead gives 2 minutes; 59 s ahead gives 0,
                // leaving resultStr null.
                val todoTime = (estimatedArrive - currentTime) / 60
                if (todoTime > 0) {
                    timeStr = formatMinutes(todoTime)
                    // 预计到达时间还有xx分钟
                    resultStr = getString(R.string.predict_arrive_time).format(timeStr)
                }
            }
        } else if (status == 2) {
            // Status 2 compares actual with planned arrival: actual 600 s before plan gives 10
            // minutes with the early text, 600 s after gives the later text, and equal times give
            // null.
            if (actualArrive > 0 && planArrive > 0) {
                // 相对计划降落
                val to = abs(actualArrive - planArrive) / 60
                if (to > 0) {
                    timeStr = formatMinutes(to)
                    resultStr = if (actualArrive < planArrive) {
                        // 实际提前xx分钟降落
                        getString(R.string.actual_arrive_time_early).format(timeStr)
                    } else {
                        // 实际延误xx分钟降落
                        getString(R.string.actual_arrive_time_later).format(timeStr)
                    }
                }
            }
        } else if (status == 0 || status == 4) {
            // 0 和 4 状态表现一致
            if (1 <= departTime && currentTime - 1 >= departTime) {
                // 系统时间 大于 计划起飞时间  计划起飞多久了
                val to = (currentTime - departTime) / 60
                // Reached when departTime is positive and at least one second in the past; 1800 s
                // past gives 30 minutes with the plan-depart-later text.
                if (to > 0) {
                    timeStr = formatMinutes(to)
                    // 计划起飞时间 超过xx分钟
                    resultStr = getString(R.string.plan_depart_time_later).format(timeStr)
                }
            } else {
                // Departure time unset or not yet passed: counts down to the estimated departure
                // if it is still ahead.
                if (estimatedDepart > currentTime) {
                    val to = (estimatedDepart - currentTime) / 60
                    if (to > 0) {
                        // 预计起飞时间还有xx分钟
                        timeStr = formatMinutes(to)
                        resultStr = getString(R.string.predict_depart_time).format(timeStr)
                    }
                }
            }
        } else {
            resultStr = ""
        }
        // A null result becomes an empty spannable here, so the colored path returns non-null
        // while the plain path can return null.
        return if (formatColor) {
            highlightSubstring(resultStr ?: "", timeStr, formatColorValue)
        } else {
            resultStr
        }
    }

    /**
     * 拼接前序/后序航班
     * @param preOrAfterFlightBean 前序或后序部分航班信息
     * @return null或"" 表示无
     */
    @JvmStatic
    fun buildPrevOrAfterTimeText(flightState: Int
                                , planDepart: Long
                                , paramPlanDepart: Long
                                , paramEstimatedDepart: Long
                                , paramEstimatedArrive: Long
                                , preOrAfterFlightBean: ModelFlightDetails.PrevOrAfterFlightBean?
                                , formatColor: Boolean
                                , formatColorValue: Int): CharSequence? {
        if (flightState == 3) {
            return ""
        }
        val currentTime = System.currentTimeMillis() / 1000 // 当前系统时间
        var resultStr: String? = null
        var timeStr = ""
        // Only statuses 0 and 4 produce text; every other status except 3 yields an empty string.
        if (flightState == 0 || flightState == 4) {
            if (preOrAfterFlightBean != null) {
                // With the KWE prefix, only the plain planDepart is measured against now: the
                // future gives the overplus_pass_time text and the past gives later_pass_time.
                if (isKweSystem()) {
                    val msg: Long = planDepart
                    val todoTime = currentTime
                    val minutes = Math.abs(msg - todoTime)/60
                    if (planDepart > 0 && minutes > 0) {
                        timeStr = formatMinutes(minutes)
                        resultStr = if (planDepart > currentTime) {
                            getString(R.string.overplus_pass_time).format(timeStr)
                        } else {
                            getString(R.string.later_pass_time).format(timeStr)
                        }
                    }
                } else {
                    // This local shadows the planDepart parameter and holds the later of the
                    // linked flight's actual and scheduled arrival.
                    var planDepart = preOrAfterFlightBean.actual_arrtime
                    planDepart = planDepart.coerceAtLeast(preOrAfterFlightBean.scheduled_arrtime)
                    if (preOrAfterFlightBean.scheduled_arrtime > 0 && planDepart > 0 && paramPlanDepart > 0) {
                        // Example: linked scheduled arrival 10:00 and own planned departure 11:00
                        // give planMinutes 60. An estimated arrival of 10:40 against a linked
                        // arrival of 10:00 gives minutes 40. The difference is 20 and 40 < 60, so
                        // the overplus text with 20 minutes results.
                        val planMinutes = (paramPlanDepart - preOrAfterFlightBean.scheduled_arrtime) / 60
                        val currentArrival = if (paramEstimatedArrive > 0L) {
                            paramEstimatedArrive
                        } else {
                            currentTime
                        }
                        val minutes = Math.abs(currentArrival - planDepart) / 60

                        val burstTimeStamp = Math.abs(minutes - planMinutes)
                        if (burstTimeStamp > 0L) {
                            timeStr = formatMinutes(burstTimeStamp)
                            resultStr = if (minutes < planMinutes) {
                                String.format(getString(R.string.overplus_pass_time), *arrayOf<Any>(timeStr))
                            } else {
                                String.format(getString(R.string.later_pass_time), *arrayOf<Any>(timeStr))
                            }
                        }
                    }
                }
            } else {
                // No linked flight: minutes since the planned departure decide between the later
                // text and a countdown to the estimated departure.
                val km = (currentTime - paramPlanDepart) / 60
                if (paramPlanDepart > 0 && km > 0) {
                    timeStr = formatMinutes(km)
                    resultStr = getString(R.string.plan_depart_time_later).format(timeStr)
                } else {
                    // 计划起飞还没过，预计多久后起飞
                    if (paramEstimatedDepart > currentTime) {
                        val todoTime = (paramEstimatedDepart - currentTime) / 60
                        if (todoTime > 0) {
                            timeStr = formatMinutes(todoTime)
                            resultStr = getString(R.string.predict_depart_time).format(timeStr)
                        }
                    }
                }
            }
        } else {
            resultStr = ""
        }
        return if (formatColor) {
            highlightSubstring(resultStr ?: "", timeStr, formatColorValue)
        } else {
            resultStr
        }
    }

    /**
     * Resources are resolved through the application context, so text follows the app's current
     * locale configuration.
     */
    private fun getString(resId: Int): String {
        return BaseApplication.getContext().getString(resId)
    }

    /**
     * Inserts the value into the flight_minute_p pattern; this is the substring later colored by
     * highlightSubstring.
     */
    private fun formatMinutes(formateArg: Any): String {
        return BaseApplication.getContext()
            .getString(R.string.flight_minute_p, formateArg)
    }

    private fun isKweSystem(): Boolean {
        // Matches the airport system prefix case-insensitively against "kwe" by lowering it first.
        return UserDataStore.getInstance().airportSystemPrefix.toLowerCase() == "kwe"
    }
}
