/*
 * Pairs two strings, n1 and n2, both defaulting to empty.
 */
package com.zenverio.goms.kmg.model.json

data class ServiceMoney(val n1: String = "", val n2: String = "")
