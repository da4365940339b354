/*
 * Holds a title and id with a selected flag that can change.
 */
package com.zenverio.goms.kmg.module.talent.data.model

data class NewTaskPopupModel(val title: String, val id: String, var selected: Boolean)
