package com.zenverio.goms.kmg.model.json;

/**
 * 自动刷新间隔设置项。
 */
public class ModelFlightListSettingAutoRefresh extends ModelFlightListSettingMulti {
}
