package com.zenverio.goms.kmg.model.json;

/**
 * 航站楼设置项。
 */
public class ModelFlightListSettingTerminal extends ModelFlightListSettingMulti {
}
