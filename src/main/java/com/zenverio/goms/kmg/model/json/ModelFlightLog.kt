/*
 * Flight log entry whose fields all have defaults; only index can be changed after construction.
 */
package com.zenverio.goms.kmg.model.json

data class ModelFlightLog(
        val create_time: String = "",
        val f_type: String = "",
        val field: String = "",
        val log_time: String = "",
        val old: Boolean = false,
        val process_memo: String = "",
        val process_pic: String = "",
        val show: String = "",
        val source_show: String = "",
        val type: String = "",
        var index: Int = 0
)
