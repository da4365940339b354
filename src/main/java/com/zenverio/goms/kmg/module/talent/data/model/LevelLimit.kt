/*
 * Holds a title with an integer id, given title first.
 */
package com.zenverio.goms.kmg.module.talent.data.model

data class LevelLimit(val title: String, val id: Int)
