/*
 * Immutable latitude and longitude pair with value-based equality and copy.
 */
package com.zenverio.android.adsb.modules

data class LatLng(val lat: Double, val lng: Double)
