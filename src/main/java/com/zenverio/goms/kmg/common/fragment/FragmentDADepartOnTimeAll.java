/*
 * Fills the hooks of FragmentDADepartOnTimeBase for the all-airlines view of departure on-time
 * rate.
 */
package com.zenverio.goms.kmg.common.fragment;

import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.pvg.R;

/**
 * 航班起飞准班率
 * <p>
 * 获取所有航空公司数据
 */
public class FragmentDADepartOnTimeAll extends FragmentDADepartOnTimeBase {

    @Override
    protected String getTitleName() {
        return getString(R.string.depart_ontime_all_airline_company);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.getAirlineOnTime();
    }

    @Override
    protected String getChartLabel(String key, String text) {
        // Chart labels are shown exactly as received; key is not used here.
        return text;
    }

    @Override
    protected String getListLabel() {
        return getString(R.string.all_airline_company_ranking_of_depart_ontime);
    }

}
