/*
 * Route settings section that uses delete mode and builds the intent for the airport picker.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.content.Intent;

import com.zenverio.goms.kmg.activity.ActivitySelectAridrome;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingAirroute;
import com.zenverio.goms.kmg.util.JsonHelper;

/**
 * 航线节（107）：已选的机场可删，“选择”打开多选机场页，带上已选的下标。
 */
public class AirrouteSettingAdapter extends SettingSectionBinder<ModelFlightListSettingAirroute> {

    @Override
    protected int selectMode() {
        return SettingButtonsAdapter.MODE_DELETE;
    }

    @Override
    protected Intent selectIntent(Context context, ModelFlightListSettingAirroute item) {
        // When there are no selected airport indexes, null is passed instead of serialized JSON;
        // otherwise JsonHelper serializes the list.
        String indexes = item.getSelectedAirdromeIndexes() == null ? null : JsonHelper.getInstance().toJson(item.getSelectedAirdromeIndexes());
        return ActivitySelectAridrome.getIntent(context, indexes);
    }
}
