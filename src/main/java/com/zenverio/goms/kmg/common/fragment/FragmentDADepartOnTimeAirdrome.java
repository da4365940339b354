/*
 * Fills the hooks of FragmentDADepartOnTimeBase for the airport view of departure on-time rate:
 * title, request URL, chart labels and list heading.
 */
package com.zenverio.goms.kmg.common.fragment;

import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.pvg.R;

/**
 * 航班起飞准班率
 * <p>
 * 获取机场数据
 */
public class FragmentDADepartOnTimeAirdrome extends FragmentDADepartOnTimeBase {


    @Override
    protected String getTitleName() {
        return getString(R.string.depart_ontime_airdrome);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.getAirportOnTime();
    }

    @Override
    protected String getChartLabel(String key, String text) {
        // The chart text must be a number; Long.valueOf throws NumberFormatException otherwise.
        return UiUtils.formatTime(key, Long.valueOf(text));
    }

    @Override
    protected String getListLabel() {
        return getString(R.string.airdrome_rankking_of_depart_ontime);
    }
}
