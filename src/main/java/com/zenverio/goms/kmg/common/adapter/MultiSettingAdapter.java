/*
 * Marks these setting sections as multi-select with an "all" option by returning
 * MODE_MULTI_WITH_ALL to the shared section binder.
 */
package com.zenverio.goms.kmg.common.adapter;

import com.zenverio.goms.kmg.model.json.ModelFlightListSettingMulti;

/**
 * 航班信息、进/出港航班状态等多选节（102~104），首个按钮为“全部”。
 */
public class MultiSettingAdapter extends SettingSectionBinder<ModelFlightListSettingMulti> {

    @Override
    protected int selectMode() {
        return SettingButtonsAdapter.MODE_MULTI_WITH_ALL;
    }
}
