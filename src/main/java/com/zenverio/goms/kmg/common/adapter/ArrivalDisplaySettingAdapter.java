/*
 * Arrival display settings section whose only override is single selection; everything else comes
 * from SettingSectionBinder.
 */
package com.zenverio.goms.kmg.common.adapter;

import com.zenverio.goms.kmg.model.json.ModelFlightListSettingArrivalDisplay;

/**
 * 进港显示节（108），单选。
 */
public class ArrivalDisplaySettingAdapter extends SettingSectionBinder<ModelFlightListSettingArrivalDisplay> {

    @Override
    protected int selectMode() {
        return SettingButtonsAdapter.MODE_SINGLE;
    }
}
