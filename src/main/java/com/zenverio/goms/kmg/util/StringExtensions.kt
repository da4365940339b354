package com.zenverio.goms.kmg.util

/**
 * 空字符串代替 null，用于直接显示到 TextView。
 */
fun String?.nullToEmpty(): String = this ?: ""
