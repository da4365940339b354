/*
 * Holds a qualification type's id and title with an optional list of IDName entries.
 */
package com.zenverio.goms.kmg.module.talent.data.model

data class TalentQualificionType(val id: String,val title: String,val talent_qualifications: MutableList<IDName>?)
