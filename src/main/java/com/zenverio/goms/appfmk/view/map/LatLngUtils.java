/*
 * Static helpers that build AMap LatLng values from plain coordinates or from an airport's
 * airport_lat and airport_lon fields; a null airport throws on field access.
 */
package com.zenverio.goms.appfmk.view.map;

import com.amap.api.maps.model.LatLng;
import com.zenverio.goms.appfmk.model.AcdmLoginModel;

/**
 * Latlng工具类
 */
public final class LatLngUtils {
    public static final LatLngUtils instance = new LatLngUtils();

    private LatLngUtils() {
    }

    public static final LatLng newLatLng(double lat, double lon) {
        return new LatLng(lat,lon);
    }

    public static final LatLng toLatLng(AcdmLoginModel.AirportInfoBean airport) {
        return newLatLng(airport.airport_lat, airport.airport_lon);
    }

}
