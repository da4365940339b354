/*
 * Groups a talent user's profile, five-part comprehensive score and score records into one model
 * of nested data classes whose fields are mostly nullable.
 */
package com.zenverio.goms.kmg.module.talent.data.model

data class UserModel(val comprehensive_score: TalentGradeModel?,
                     val user_info: UserInfoModel?,
                     val score_records_list: List<ScoreModel>?
) {
    /**
     * Its fields are mutable and default to null, so it can be created empty and filled later.
     */
    data class UserInfoAndScoreModel(
            var user_infob: UserInfoModel? = null,
            var comprehensive_score: TalentGradeModel? = null

    )

    /**
     * Every field is nullable, so each needs a null check before use.
     */
    data class UserInfoModel(
            val qualification_type: String?,
            val qualifications: String?,
            val level_limit: Int?,
            val disable_grab: Int?,
            val task_limit: Int?,
            val talent_user_status: Int?,
            val truename: String?,
            val mobile: Long?,
            val qualification_type_name: String?,
            /**
             * 资质名称
             */
            val qualifications_name: List<String>?,
            val score_level: String?,
            val user_status: String?,
            val level: String?)


    data class TalentGradeModel(
            val working_performance: TalentGradeModelItem?,
            val working_ability: TalentGradeModelItem?,
            val working_efficiency: TalentGradeModelItem?,
            val learning_ability: TalentGradeModelItem?,
            val professional_ability: TalentGradeModelItem?
    )

    /**
     * Pairs a non-null numeric value with its label; both can be reassigned in place.
     */
    data class TalentGradeModelItem(var value: Int,
                                    var name: String)

}
