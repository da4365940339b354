/*
 * Wraps the day's stand-usage trend as one list of timed points, returned exactly as stored.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 当日机位使用走势。
 */
public class ModelDAIndexParkingPlace {

    private List<ModelDAIndexParkingPlaceDetail> array;

    public List<ModelDAIndexParkingPlaceDetail> getArray() {
        return array;
    }
}
