/*
 * Answers whether auto refresh is on by scanning the settings AppManager holds for the auto
 * refresh item and reading its first selected button.
 */
package com.zenverio.goms.kmg.util;

import android.text.TextUtils;

import com.zenverio.goms.kmg.model.json.ModelFlightListSettingAutoRefresh;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingBtnItem;

import java.util.List;

/**
 * 航班列表设置的读取（设置项由 AppManager 保存）。
 */
public class FlightListSettingHelper {

    private static final FlightListSettingHelper INSTANCE = new FlightListSettingHelper();

    private FlightListSettingHelper() {
    }

    public static FlightListSettingHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 是否开启了自动刷新：自动刷新设置项里选中的按钮有值且不为 "0"。没有保存过设置时为关闭。
     */
    public boolean isAutoRefresh() {
        List<Object> items = AppManager.getInstance().getSettingItems();
        // An empty list makes AppManager load its settings before the scan; if the list is still
        // empty, the loop is skipped and the result is false.
        if (items.isEmpty()) {
            // Nothing read yet in this process; the stored items are loaded once here.
            AppManager.getInstance().initSettings();
            items = AppManager.getInstance().getSettingItems();
        }
        // Only the first auto refresh item counts. Example: a selected "60" gives true, while a
        // selected "0", an empty value, no selected button or a null button list give false.
        for (Object item : items) {
            if (!(item instanceof ModelFlightListSettingAutoRefresh)) {
                continue;
            }
            List<ModelFlightListSettingBtnItem> buttons = ((ModelFlightListSettingAutoRefresh) item).getList();
            if (buttons == null) {
                return false;
            }
            for (ModelFlightListSettingBtnItem button : buttons) {
                if (button != null && button.isSelected()) {
                    String value = button.getServerValue();
                    return !TextUtils.isEmpty(value) && !"0".equals(value);
                }
            }
            return false;
        }
        return false;
    }
}
