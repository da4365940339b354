/*
 * Hands out one bitmap marker icon, built once in the constructor from the day or night factory,
 * for every request whatever data is passed.
 */
package com.zenverio.android.adsb;

import com.amap.api.maps.model.BitmapDescriptor;

public class BitmapIconProvider implements IconSource {

	BitmapDescriptor icon;
	boolean nightMode = false;

	public BitmapIconProvider() {
		icon = IconFactory.getDayFactory().createBitmapDescriptor();
	}

	public BitmapIconProvider(boolean nightMode) {
		this.nightMode = nightMode;

		icon = (nightMode ? IconFactory.getNightFactory() : IconFactory.getDayFactory()).createBitmapDescriptor();
	}

	@Override
	public BitmapDescriptor getIcon(String data) {
		return icon;
	}
}
