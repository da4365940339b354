package com.zenverio.goms.kmg.model.json

/**
 * 值班表
 *
 */

data class DutyBookModel(var date: String?, var list: List<Duty>?)
