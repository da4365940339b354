package com.zenverio.goms.kmg.model.json;

/**
 * 异常航班（备降、返航等）设置项。
 */
public class ModelFlightListSettingAbnormalFlight extends ModelFlightListSettingMulti {
}
