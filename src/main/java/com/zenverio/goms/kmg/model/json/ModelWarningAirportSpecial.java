package com.zenverio.goms.kmg.model.json;

/**
 * 机场特情预警的一条。
 */
public class ModelWarningAirportSpecial {
}
