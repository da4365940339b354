/*
 * Callback contract for reloading flight data from a CustomParam, including a settings-change
 * variant, a variant that shows a selection layout, and a completion callback.
 */
package com.zenverio.goms.kmg.module.flight.listener;

import com.zenverio.goms.kmg.module.flight.data.CustomParam;

public interface RefreshListener {

    /**
     * 刷新数据
     */
    void refresh(CustomParam customParam);

    void settingChangeRefresh(CustomParam customParam);

    void onRefresh();

    void refreshWithShowSelectLayout(CustomParam customParam, boolean isShow, boolean isAnd);

    boolean isSelectAll();

    interface RefreshCallback {
        void onComplete();
    }
}
