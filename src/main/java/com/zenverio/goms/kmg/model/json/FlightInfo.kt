/*
 * Carries a single flight number, which is empty when not supplied.
 */
package com.zenverio.goms.kmg.model.json

data class FlightInfo (
        val fnum: String = ""
)
