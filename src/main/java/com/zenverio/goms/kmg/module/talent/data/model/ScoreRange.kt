/*
 * Holds an integer title and an integer id, both fixed.
 */
package com.zenverio.goms.kmg.module.talent.data.model

data class ScoreRange(val title: Int, val id: Int)
