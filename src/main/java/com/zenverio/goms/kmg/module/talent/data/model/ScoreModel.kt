package com.zenverio.goms.kmg.module.talent.data.model

/**
 *  @desc  评分  model
 *
 */
data class ScoreModel(
        val record_id: String?,//记录ID
        val uid: String?,

        /**
         * 评分类型
         */
        val score_type: String?,

        val score: String?,//评分
        val score_comment: String?,//评分评语
        val level_limit: String?,//评分人等级
        val create_time: Long?,//创建时间
        val score_type_name: String?,//评分类型名称
        val score_level_pre: String?,//操作前等级
        val score_level: String?,//操作后等级
        val level_pre: String?,//操作前等级（中文）
        val level: String?)//操作后等级（中文）
