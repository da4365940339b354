/*
 * Holds a task type's id and title with optional sub-type and ScoreRange lists; either list may be
 * null.
 */
package com.zenverio.goms.kmg.module.talent.data.model

data class TalentTaskType(val id: String,val talent_task_sub_types:  List<TalentTaskSubType>?,val score_range:  List<ScoreRange>?,val title: String)
