/*
 * Mutable event payload carrying a list position and a sort string.
 */
package com.zenverio.goms.kmg.module.flight.data.event

data class DisplaySortEvent(var position: Int, var sort: String)
