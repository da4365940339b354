/*
 * Supplies the departure time-slot section to the shared section binder and picks the plain
 * MODE_MULTI selection mode, with no "all" button.
 */
package com.zenverio.goms.kmg.common.adapter;

import com.zenverio.goms.kmg.model.json.ModelFlightListSettingTimeDeparture;

/**
 * 起飞时间段节（114），各时段自由多选，保存时至少要选两个。
 */
public class TimeDepartureSettingAdapter extends SettingSectionBinder<ModelFlightListSettingTimeDeparture> {

    @Override
    protected int selectMode() {
        return SettingButtonsAdapter.MODE_MULTI;
    }
}
