/*
 * Groups qualification types, task types and level limits; any of the three lists may be null.
 */
package com.zenverio.goms.kmg.module.talent.data.model

data class TaskBasicModel(val talent_qualification_type: List<TalentQualificionType>?,val talent_task_types: List<TalentTaskType>?, val level_limit: MutableList<LevelLimit>?)
