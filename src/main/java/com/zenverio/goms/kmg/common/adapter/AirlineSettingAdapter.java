/*
 * Airline settings section that uses delete mode and builds the intent for the airline picker.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.content.Intent;

import com.zenverio.goms.kmg.activity.ActivitySelectAirline;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingAirline;
import com.zenverio.goms.kmg.util.JsonHelper;

/**
 * 航空公司节（110）：已选的航司可删，“选择”打开多选航司页，带上已选的下标。
 */
public class AirlineSettingAdapter extends SettingSectionBinder<ModelFlightListSettingAirline> {

    @Override
    protected int selectMode() {
        return SettingButtonsAdapter.MODE_DELETE;
    }

    @Override
    protected Intent selectIntent(Context context, ModelFlightListSettingAirline item) {
        // When there are no selected indexes, null is passed instead of serialized JSON; otherwise
        // JsonHelper serializes the list.
        String indexes = item.getSelectedIndexes() == null ? null : JsonHelper.getInstance().toJson(item.getSelectedIndexes());
        return ActivitySelectAirline.getIntent(context, indexes);
    }
}
