/*
 * Pairs an optional text note with an optional list of picture strings; either may be null.
 */
package com.zenverio.goms.kmg.module.talent.data.model

data class TaskNote(
    val note: String?,
    val pics: List<String>?
) {
}
