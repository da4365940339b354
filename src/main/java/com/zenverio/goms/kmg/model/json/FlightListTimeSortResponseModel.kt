/*
 * Pairs a tab id and tab name with its order type and the list of sortable field names.
 */
package com.zenverio.goms.kmg.model.json

import java.util.ArrayList

data class FlightListTimeSortResponseModel (
        val id: Int
        , val tab_name: String?
        , val order: OrderModel?
) {
    data class OrderModel (
            val type: Int
            , val field_list: ArrayList<String>?
    )
}
