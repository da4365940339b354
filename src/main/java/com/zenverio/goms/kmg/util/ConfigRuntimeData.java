package com.zenverio.goms.kmg.util;

import android.app.Activity;

import com.zenverio.goms.kmg.config.AirportChecks;

/**
 * 打开选择页之前准备运行时数据。
 */
public final class ConfigRuntimeData {

    private ConfigRuntimeData() {
    }

    /**
     * 打开机场选择页之前：用基础机场库的系统（非国内版）先下载机场库，选择页读到的是最新数据；
     * 国内版的机场列表由选择页自己加载。
     */
    public static void prepareAirdromeSelect(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (AirportChecks.isNotInternalAirport()) {
            AirlineDataLoader.load();
        }
    }
}
