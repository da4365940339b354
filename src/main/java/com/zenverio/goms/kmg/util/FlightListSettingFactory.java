package com.zenverio.goms.kmg.util;

/**
 * 航班列表设置项的共用文字。
 */
public class FlightListSettingFactory {

    private FlightListSettingFactory() {
    }

    /** "全部" 按钮的文字 */
    public static String getAllButtonText() {
        return "全部";
    }
}
