package com.zenverio.goms.kmg.model.json;

/**
 * 机位冲突预警的一条。
 */
public class ModelWarningPositionConflict {
}
