package com.zenverio.goms.kmg.model.json;

/**
 * 航班日期设置项。
 */
public class ModelFlightListSettingFlightDate extends ModelFlightListSettingSingle {
}
