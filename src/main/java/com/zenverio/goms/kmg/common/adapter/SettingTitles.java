/*
 * Maps a settings section type code to its localized title: codes 100 through 115 each pick one
 * string resource, and any other code yields an empty string.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;

import com.zenverio.goms.pvg.R;

/**
 * 航班列表设置页各节的标题，按设置项的 type 取。
 */
final class SettingTitles {

    private SettingTitles() {
    }

    /**
     * Unknown types return early, so the context is used only for known codes, and callers get ""
     * rather than null.
     */
    static String of(Context context, int type) {
        int res;
        switch (type) {
            case 100: res = R.string.setting_title_flight_date; break;
            case 101: res = R.string.setting_title_time_range; break;
            case 102: res = R.string.setting_title_flight_info; break;
            case 103: res = R.string.setting_title_in_status; break;
            case 104: res = R.string.setting_title_out_status; break;
            case 105: res = R.string.setting_title_exception; break;
            case 106: res = R.string.setting_title_process_guard; break;
            case 107: res = R.string.setting_title_airroute; break;
            case 108: res = R.string.setting_title_arrival_display; break;
            case 109: res = R.string.setting_title_abnormal_flight; break;
            case 110: res = R.string.setting_title_airline; break;
            case 111: res = R.string.setting_title_parking; break;
            case 112: res = R.string.setting_title_boarding_gate; break;
            case 113: res = R.string.setting_title_terminal; break;
            case 114: res = R.string.setting_title_time_departure; break;
            case 115: res = R.string.setting_title_auto_refresh; break;
            default: return "";
        }
        // The switch only chooses a resource id, so a single getString call here serves every
        // known case.
        return context.getString(res);
    }
}
