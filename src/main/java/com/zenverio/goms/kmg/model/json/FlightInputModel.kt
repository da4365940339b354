/*
 * Holds one selection flag, which is false unless set at construction.
 */
package com.zenverio.goms.kmg.model.json

data class FlightInputModel (
        val is_select: Boolean = false
)
