/*
 * Named duty with an int id and a nullable list of People.
 */
package com.zenverio.goms.kmg.model.json

data class Duty(var id: Int, var name: String, var peoples: List<People>?)
