/*
 * Pairs a name with a password, both strings defaulting to empty.
 */
package com.zenverio.goms.kmg.model.json

data class User(val name: String = "", val password: String = "")
