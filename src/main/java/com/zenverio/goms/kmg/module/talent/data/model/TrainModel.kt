/*
 * Holds one training entry as plain values: score and average are non-null strings, while every
 * other field, including the Long time and date fields, may be null.
 */
package com.zenverio.goms.kmg.module.talent.data.model

data class TrainModel (
    val training_id:String?,
    val id: String?,
    val uid: String?,
    val training_score:String,
    val training_score_note:String?,
    val training_count:String?,
    val training_average:String,
    val create_time:Long?,
    val update_time:Long?,
    val training_content:String?,
    val training_date:Long?
)
