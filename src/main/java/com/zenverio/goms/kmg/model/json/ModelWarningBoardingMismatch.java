package com.zenverio.goms.kmg.model.json;

/**
 * 登机口不匹配预警的一条。
 */
public class ModelWarningBoardingMismatch {
}
