/*
 * Configures the process-guard setting section. It uses delete mode for the chosen states, and its
 * select action opens the process-status screen with the current list serialised as JSON.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.content.Intent;

import com.zenverio.goms.kmg.activity.FlightListSettingProcessGuardActivity;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingProcessGuard;
import com.zenverio.goms.kmg.util.JsonHelper;

/**
 * 进程守护节（106）：已选的进程状态可删，“选择”打开进程状态列表，带上当前的选项列表。
 */
public class ProcessGuardSettingAdapter extends SettingSectionBinder<ModelFlightListSettingProcessGuard> {

    @Override
    protected int selectMode() {
        return SettingButtonsAdapter.MODE_DELETE;
    }

    @Override
    protected Intent selectIntent(Context context, ModelFlightListSettingProcessGuard item) {
        // A null list is passed on as null JSON; otherwise the whole list is serialised with the
        // shared JsonHelper instance.
        String json = item.getProcessGuardList() == null ? null : JsonHelper.getInstance().toJson(item.getProcessGuardList());
        return FlightListSettingProcessGuardActivity.getIntent(context, json);
    }
}
