package com.zenverio.goms.kmg.model.json;

/**
 * 出港预警的一条。
 */
public class ModelWarningDepartures {
}
