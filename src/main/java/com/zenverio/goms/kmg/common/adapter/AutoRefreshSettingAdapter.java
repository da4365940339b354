/*
 * Auto-refresh interval settings section whose only override is single selection; the rest is
 * inherited.
 */
package com.zenverio.goms.kmg.common.adapter;

import com.zenverio.goms.kmg.model.json.ModelFlightListSettingAutoRefresh;

/**
 * 自动刷新间隔节（115），单选。
 */
public class AutoRefreshSettingAdapter extends SettingSectionBinder<ModelFlightListSettingAutoRefresh> {

    @Override
    protected int selectMode() {
        return SettingButtonsAdapter.MODE_SINGLE;
    }
}
