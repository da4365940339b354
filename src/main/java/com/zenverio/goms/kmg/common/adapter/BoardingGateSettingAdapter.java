/*
 * Configures the closed-gate setting section through the SettingSectionBinder hooks: chosen gates
 * are shown in delete mode, and the select action opens the gate list screen with the current
 * choices passed as JSON.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.content.Intent;

import com.zenverio.goms.kmg.activity.FlightListSettingBoardingGateActivity;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingBoardingGate;
import com.zenverio.goms.kmg.util.JsonHelper;

/**
 * 关闭登机口节（112）：已选的登机口可删，“选择”打开登机口列表，带上当前的选项列表。
 */
public class BoardingGateSettingAdapter extends SettingSectionBinder<ModelFlightListSettingBoardingGate> {

    @Override
    protected int selectMode() {
        return SettingButtonsAdapter.MODE_DELETE;
    }

    @Override
    protected Intent selectIntent(Context context, ModelFlightListSettingBoardingGate item) {
        // A null gate list is passed on as a null string instead of being serialized.
        String json = item.getBoardingGateList() == null ? null : JsonHelper.getInstance().toJson(item.getBoardingGateList());
        return FlightListSettingBoardingGateActivity.getIntent(context, json);
    }
}
