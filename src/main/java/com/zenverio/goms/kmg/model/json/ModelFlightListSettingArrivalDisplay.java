package com.zenverio.goms.kmg.model.json;

/**
 * 进港列表显示项（机位、行李转盘或跑道）设置项。
 */
public class ModelFlightListSettingArrivalDisplay extends ModelFlightListSettingMulti {
}
