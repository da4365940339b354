package com.zenverio.goms.kmg.model.json;

/**
 * 可删除按钮的设置项：除首位“全部”外，list 中都是已选的值，每个都带删除按钮。
 */
public class ModelFlightListSettingDelete extends ModelFlightListSettingMulti {
}
