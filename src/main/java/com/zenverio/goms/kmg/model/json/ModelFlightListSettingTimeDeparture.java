package com.zenverio.goms.kmg.model.json;

/**
 * 起飞时间段设置项：每个按钮代表一种时间（departureTimeType），至少选两个。
 */
public class ModelFlightListSettingTimeDeparture extends ModelFlightListSettingMulti {
}
