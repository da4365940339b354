/*
 * Holds one task record as an immutable data class: ids, type and qualification codes with their
 * display names, timestamps, scores, status, the user ids it went to and an attached note. Only
 * distribute_type, task_start, published_time and can_accepted are non-nullable. Only
 * distribute_users has a default, an empty list, so every other field must be passed when it is
 * built.
 */
package com.zenverio.goms.kmg.module.talent.data.model

/**
 * 文件描述：Task 任务对象
 */
data class TaskModel(
        val task_id: String?,
        val distribute_type: Int,
        val task_type: String?,
        val task_sub_type: String?,
        val specification: String?,
        val score_limit: String?,
        val qualification_type: String?,
        val qualifications: String?,
        val level_limit: String?,
        val task_start: Long,
        val task_end: Long?,
        val user_task_id: String?,
        val score_level: String?,
        val level: String?,
        val task_type_name: String?,
        val task_sub_type_name: String?,
        val task_specification_name: String?,
        val qualification_type_name: String?,
        val qualifications_name: List<String>?,
        val published_time: Long,   //发布时间
        val can_accepted: Boolean,  //可接受
        val grab_user_count: Int?,  //已接受用户计数
        val execute_limit: String?,  //执行时间跨度
        val is_new: Int?,
        val task_score: String?,  //任务评分
        val quality_score: String?,  //品质分
        val comment: String?,  //评论
        val task_status: String?,  //任务完成状态
        val start_time: Long?,  //开始时间
        val completed_time: Long?,  //完成时间
        val create_time: Long?,
        val distribute_users: List<String> = emptyList(),    //分配/接受用户的id列表
        val task_note: TaskNote?,   //任务的备注说明
        val task_num: String?,  //任务编号
        val truename: String?,
        val uid: String?,
        val update_time: Int?) {

    /**
     * Overrides the generated data-class toString by hand, so a constructor property added later
     * will not appear in the output until it is also added to this string.
     */
    override fun toString(): String {
        // String templates print nulls as "null": a missing task_id gives "task_id=null". The
        // lists and task_note print through their own toString.
        return "TaskModel(task_id=$task_id, distribute_type=$distribute_type, task_type=$task_type, task_sub_type=$task_sub_type, specification=$specification, score_limit=$score_limit, qualification_type=$qualification_type, qualifications=$qualifications, level_limit=$level_limit, task_start=$task_start, task_end=$task_end, user_task_id=$user_task_id, score_level=$score_level, level=$level, task_type_name=$task_type_name, task_sub_type_name=$task_sub_type_name, task_specification_name=$task_specification_name, qualification_type_name=$qualification_type_name, qualifications_name=$qualifications_name, published_time=$published_time, can_accepted=$can_accepted, grab_user_count=$grab_user_count, execute_limit=$execute_limit, is_new=$is_new, task_score=$task_score, quality_score=$quality_score, comment=$comment, task_status=$task_status, start_time=$start_time, completed_time=$completed_time, create_time=$create_time, distribute_users=$distribute_users, task_note=$task_note, task_num=$task_num, truename=$truename, uid=$uid, update_time=$update_time)"
    }


}
