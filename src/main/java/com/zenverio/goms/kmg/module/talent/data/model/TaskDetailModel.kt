/*
 * Holds the details of one task as a single immutable-by-default record, with nullable fields
 * wherever a value may be absent; only start_time and completed_time can be reassigned after
 * construction.
 */
package com.zenverio.goms.kmg.module.talent.data.model

/**
 * Only task_note and distribute_users have defaults, so every other parameter must be passed, even
 * as null; equals and copy cover all of them.
 */
data class TaskDetailModel(
  val id: Int?,
  val task_num: Long?,
  val uid: Int?,
  val task_id: String?,
  val user_task_id: Int?,
  val distribute_type: Int,
  val task_score: Int?,
  val quality_score: Int?,
  val comment: String?,
  val task_status: String?,
  var start_time: Long?,
  var completed_time: Long?,
  val task_note: NoteModel = NoteModel(),
  val create_time: Long?,
  val update_time: Long?,
  val task_type: String?,
  val task_sub_type: String?,
  val specification: String?,
  val task_start: Long?,
  val task_end: Long?,
  val level_limit: Int?,
  val qualification_type: String?,
  val qualifications: List<String>?,
  val score_level: String?,
  val task_type_name: String?,
  val task_sub_type_name: String?,
  val task_specification_name: String?,
  val qualification_type_name: String?,
  val qualifications_name: List<String>?,
  val published_time: Long?,
  // 可以接单
  val can_accepted: Boolean,
  // 任务人
  val distribute_users: List<String> = emptyList(),

  val level: String?,
  val grab_end_time: Long?,
  val score_limit: Int?,
  val task_description: String?,
  val execute_limit: Int?,
  val grab_user_count: Int?,
  val distribute_uids: List<String>?

) {
  /**
   * A no-argument NoteModel() has both fields null; note is reassignable, pics is not.
   */
  data class NoteModel(
    var note: String? = null,
    val pics: List<String>? = null
  )
}
