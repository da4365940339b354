package com.zenverio.goms.kmg.module.talent.data.model

/**
 *  @desc  权限  bo
 *
 */
data class PermissionBO(val task_visit_permission: Boolean, //任务拜访权限
                        val task_op_permission: Boolean, //任务管理权限
                        val user_permission: Boolean)
