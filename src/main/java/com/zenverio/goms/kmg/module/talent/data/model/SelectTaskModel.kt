/*
 * Holds one selected task sub-type: its id, title, optional specification map, fragmentType and
 * del flag.
 */
package com.zenverio.goms.kmg.module.talent.data.model

import java.util.HashMap

data class SelectTaskModel(val fragmentType: Int, val taskSubTypeId: String, val taskSubTypeTitle: String, val specificationsHashmap: HashMap<String, String>?, val del: Boolean)
