package com.zenverio.goms.kmg.model.json;

/**
 * 登机口冲突预警的一条。
 */
public class ModelWarningBoardingConflict {
}
