/*
 * Maps a numeric tab attribute to a localized tab label and to the sort type offered for that tab.
 */
package com.zenverio.goms.kmg.model.json

import android.content.Context

import com.zenverio.goms.pvg.R

data class FlightListTabSortModel (
        val attribute: Int
        , val type: Int
) {
    /**
     * Attributes 1 through 11 each pick their own tab string, and any other value falls back to
     * the no-data string.
     */
    fun getName(context: Context): String = context.getString( when (attribute) {
        1 -> R.string.tab_all_in
        2 -> R.string.tab_all_out
        3 -> R.string.tab_processing
        4 -> R.string.tab_out_plan
        5 -> R.string.tab_previous_fly
        6 -> R.string.tab_in_plan
        7 -> R.string.tab_in_arrive
        8 -> R.string.tab_early_fly_out
        9 -> R.string.tab_in_pause
        10 -> R.string.tab_out_flied
        11 -> R.string.tab_exception_flight
        else -> R.string.no_data_2

    })

    companion object {
        // sort type offered for a tab attribute
        fun getType(attribute: Int) = when (attribute) {
            // For example, attribute 4 gives 2, attribute 9 gives 1, attribute 11 gives 3, and any
            // unlisted attribute gives 0.
            1, 2, 4, 8, 10 -> 2
            5, 7 , 9 -> 1
            3 ,11  -> 3
            else -> 0
        }
    }
}
