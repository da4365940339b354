/*
 * Contract for mapping a data string to a map marker bitmap.
 */
package com.zenverio.android.adsb;

import com.amap.api.maps.model.BitmapDescriptor;

public interface IconSource {

	BitmapDescriptor getIcon(String data);
}
