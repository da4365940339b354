package com.zenverio.goms.kmg.model.json;

/**
 * 天气预警的一条。
 */
public class ModelWarningWeatherWarning {
}
