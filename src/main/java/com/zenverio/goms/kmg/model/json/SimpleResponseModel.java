package com.zenverio.goms.kmg.model.json;

/**
 * Reply of a call that returns no business data, such as following a flight or an airport.
 */
public class SimpleResponseModel {
}
