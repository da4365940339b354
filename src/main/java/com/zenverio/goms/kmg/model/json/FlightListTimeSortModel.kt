/*
 * Represents one time-sort option and builds its display text. A known field name with a non-null
 * sort gives the localized field label followed by an ascending or descending suffix. Otherwise
 * the text falls back to a default label, or to the raw name in upper case.
 */
package com.zenverio.goms.kmg.model.json

import android.content.Context

import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.pvg.R

data class FlightListTimeSortModel(
        val name: String?,
        val sort: String?
) {
    /**
     * selected is declared outside the constructor, so the data-class equals, hashCode and copy
     * ignore it.
     */
    var selected = false

    companion object {
        const val TYPE_NONE = 0
        const val TYPE_ASC = 1
        const val TYPE_DESC = 2
        const val ACTUAL_ARRIVAL = "actual_arrtime"
        const val ESTIMATE_ARRIVAL = "estimated_arrtime"
        const val SCHEDULE_ARRIVAL = "scheduled_arrtime"
        const val ACTUAL_DEPARTURE = "actual_deptime"
        const val ESTIMATE_DEPARTURE = "estimated_deptime"
        const val SCHEDULE_DEPARTURE = "scheduled_deptime"
    }

    fun getNameText(context: Context, type: Int):String {
        val realName = when (name) {
            ACTUAL_ARRIVAL -> R.string.by_actual_arrival_time
            ESTIMATE_ARRIVAL -> R.string.by_estimated_arrival_time
            SCHEDULE_ARRIVAL -> R.string.by_scheduled_arrival_time
            ACTUAL_DEPARTURE -> R.string.by_actual_departure_time
            ESTIMATE_DEPARTURE -> R.string.by_estimated_departure_time
            SCHEDULE_DEPARTURE -> R.string.by_scheduled_departure_time
            else -> null
        }

        // Any sort other than "asc", null included, shows the descending suffix.
        val showSort = if ("asc" == sort) {
            context.getString(R.string.asc)
        } else {
            context.getString(R.string.desc)
        }
        return if (realName != null && sort != null) {
            "${context.getString(realName)}$showSort"
        }else{
            // This branch is reached when name is unknown or sort is null. For example, name
            // "gate" with sort "asc" gives the by-string, then "GATE", then the ascending suffix.
            if (StringUtil.isEmpty(name)){
                context.getString(R.string.default_sort)
            }else {
                context.getString(R.string.by) + (name?.toUpperCase() ?: "") + showSort
            }
        }
    }
}
