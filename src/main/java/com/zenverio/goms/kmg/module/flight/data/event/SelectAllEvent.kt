/*
 * Mutable event payload carrying a single select-all flag.
 */
package com.zenverio.goms.kmg.module.flight.data.event

data class SelectAllEvent(var isSelectAll: Boolean)
