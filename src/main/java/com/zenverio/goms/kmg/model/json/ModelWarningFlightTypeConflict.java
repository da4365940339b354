package com.zenverio.goms.kmg.model.json;

/**
 * 航班性质冲突预警的一条。
 */
public class ModelWarningFlightTypeConflict {
}
