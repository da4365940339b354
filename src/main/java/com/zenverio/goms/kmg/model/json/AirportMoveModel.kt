/*
 * Airport entry. mDisplayName is lateinit, so it must be assigned before it is read.
 */
package com.zenverio.goms.kmg.model.json

data class AirportMoveModel(val name: String?, val iata: String?, val marker: String?) {
    lateinit var mDisplayName: String
}
