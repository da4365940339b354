/*
 * Supplies the terminal settings section to the shared section binder and picks the
 * MODE_MULTI_WITH_ALL selection mode.
 */
package com.zenverio.goms.kmg.common.adapter;

import com.zenverio.goms.kmg.model.json.ModelFlightListSettingTerminal;

/**
 * 航站楼节（113），首个按钮为“全部”。
 */
public class TerminalSettingAdapter extends SettingSectionBinder<ModelFlightListSettingTerminal> {

    @Override
    protected int selectMode() {
        return SettingButtonsAdapter.MODE_MULTI_WITH_ALL;
    }
}
