package com.zenverio.goms.task.model

import java.io.Serializable

/**
 * Every field is mutable, and the text fields may be null. Serializable because it travels
 * inside TaskBO in the task Intent.
 */
data class TaskTypeBO(var _lut: Long, var name_en_short: String?, var name_cn: String?, var name_cn_short: String?, var name_en: String?, var key: String?, var _del: Boolean) : Serializable
