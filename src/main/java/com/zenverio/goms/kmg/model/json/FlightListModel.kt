/*
 * Describes a list of flight items with a total count, scheduled inbound and outbound counts, and
 * the field and direction they are ordered by.
 */
package com.zenverio.goms.kmg.model.json

data class FlightListModel (
        val list: List<ModelFlightItem>?
        , val count: Int
        , val in_scheduled_num: Int
        , val out_scheduled_num: Int
        , val order: OrderModel?
) {
    data class OrderModel (
            val order_field: String?
            , val order_type: String?
    )
}
