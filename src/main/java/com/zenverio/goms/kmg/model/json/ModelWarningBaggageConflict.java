package com.zenverio.goms.kmg.model.json;

/**
 * 行李转盘冲突预警的一条。
 */
public class ModelWarningBaggageConflict {
}
