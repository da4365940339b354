/*
 * Holds an id paired with a display title, both as strings.
 */
package com.zenverio.goms.kmg.module.talent.data.model

data class IDName(val id: String, val title: String)
