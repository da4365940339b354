/*
 * Holds airline normal-rate statistics: an optional chart, plus per-airline item lists grouped by
 * a type string. getItems flattens the chart and the matching items into one mixed list for
 * display, and isBaseAirlineEnable reports whether the base-airline group has any items. The
 * companion maps ranks to colors.
 */
package com.zenverio.goms.kmg.module.statistics.data

import android.content.Context

import com.zenverio.goms.pvg.R

data class AirlineNormalRateModel(
        val basic: NormalRateBasicModel?,
        val item1: ChartModel?,
        val item2: Item2Model?) {

    companion object {
        const val TYPE_ALL_AIRLINE = "1"
        const val TYPE_BASE_AIRLINE = "2"


        /**
         * Ranks 1 to 3 each get their own color; any other rank, including 0 or a negative one,
         * falls back to one shared color.
         */
        fun getItemRankColor(context: Context, rank: Int): Int {
            val resId = when (rank) {
                1 -> R.color.flight_status_yellow
                2 -> R.color.flight_status_green
                3 -> R.color.flight_status_blue
                else -> R.color.bg_333945
            }
            return context.resources.getColor(resId)
        }
    }

    data class ChartModel(
            val x_axis: ArrayList<String>?,
            val y_axis: ArrayList<Float>?
    )

    data class Item2Model(
            val list: ArrayList<ListModel>?
    )

    data class ListModel(
            val type: String,
            val item: ArrayList<ItemModel>?
    ) {
        data class ItemModel(
                val count: Int,
                val normal: Int,
                val rate: Float,
                val base_rank: Int,
                val rank: Int,
                val is_base: Int,
                val airline: String?,
                val iata: String?
        )
    }

    // Chart first (empty if absent), then all items of the lists matching the given type
    fun getItems(type: String): ArrayList<Any> {
        val items = arrayListOf<Any>()
        // With one matching list of three items, the result has four entries, so item positions
        // are offset by one.
        items.add(item1 ?: ChartModel(null, null))

        item2?.list?.forEach {
            // Every list whose type matches contributes, so lists with the same type are joined in
            // list order.
            if (it.type == type) {
                it.item?.let { item ->
                    items.addAll(item)
                }
            }
        }
        return items
    }


    fun isBaseAirlineEnable(): Boolean {
        item2?.list?.forEach {
            if (it.type == TYPE_BASE_AIRLINE) {
                it.item?.let { item ->
                    if (item.isNotEmpty()) {
                        // Stops at the first non-empty base-airline list; lists with null or empty
                        // items are skipped.
                        return true
                    }
                }
            }
        }
        return false
    }
}
