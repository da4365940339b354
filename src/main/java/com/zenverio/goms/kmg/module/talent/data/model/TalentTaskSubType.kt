/*
 * Holds a task sub-type's id and title plus an optional list of IDName specifications.
 */
package com.zenverio.goms.kmg.module.talent.data.model

data class TalentTaskSubType(val id: String,val title: String,val talent_task_specifications: MutableList<IDName>?)
