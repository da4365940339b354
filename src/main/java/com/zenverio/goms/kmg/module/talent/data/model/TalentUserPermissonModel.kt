/*
 * Holds four nullable permission flags, so callers must handle null apart from true and false.
 */
package com.zenverio.goms.kmg.module.talent.data.model

data class TalentUserPermissonModel(val task_op_permission: Boolean?, val task_visit_permission: Boolean?, val user_permission: Boolean?, val task_pub_permission: Boolean?)
