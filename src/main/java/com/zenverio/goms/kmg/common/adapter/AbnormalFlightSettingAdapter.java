/*
 * Settings section binder for abnormal flights that only picks the button selection mode;
 * everything else is inherited from SettingSectionBinder.
 */
package com.zenverio.goms.kmg.common.adapter;

import com.zenverio.goms.kmg.model.json.ModelFlightListSettingAbnormalFlight;

/**
 * 异常航班节（109），首个按钮为“全部”。
 */
public class AbnormalFlightSettingAdapter extends SettingSectionBinder<ModelFlightListSettingAbnormalFlight> {

    @Override
    protected int selectMode() {
        return SettingButtonsAdapter.MODE_MULTI_WITH_ALL;
    }
}
