/*
 * Groups the nullable arrival and takeoff flight numbers with the aircraft and parking numbers.
 */
package com.zenverio.goms.kmg.module.process.data

data class FlightInfoModel(
    val arrivalFlightNum: String?,
    val takeOffFlightNum: String?,
    val aircraftNum: String?,
    val parkingNum: String?
)
