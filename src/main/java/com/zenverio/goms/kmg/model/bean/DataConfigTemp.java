/*
 * Works out whether a special statistics mode may be used and tracks whether it is switched on.
 * initValue must run after the data arrives, because until then the enable flag stays false.
 */
package com.zenverio.goms.kmg.model.bean;

import android.text.TextUtils;

/**
 * 数据配置模板。count.mode_style 为特殊统计模式的网页地址，有地址时才可切换到该模式。
 */
public class DataConfigTemp {

    private CountBean count;
    private transient boolean specialStatisticsModeEnable; // 是否可切换到特殊统计模式，由 initValue 算出
    /**
     * Transient like the enable flag, so default Java serialization skips both.
     */
    private transient boolean specialStatisticsSwitchMode; // 当前是否处于特殊统计模式

    public CountBean getCount() {
        return count;
    }

    public boolean isSpecialStatisticsModeEnable() {
        return specialStatisticsModeEnable;
    }

    /**
     * 由返回数据算出是否可用特殊统计模式；收到数据后调用一次。
     */
    public void initValue() {
        specialStatisticsModeEnable = count != null && !TextUtils.isEmpty(count.getMode_style());
        // Clearing the switch when the mode is disabled means a later enable starts in normal
        // mode; for example, an empty mode_style gives false for both flags.
        if (!specialStatisticsModeEnable) {
            specialStatisticsSwitchMode = false;
        }
    }

    /**
     * 可用且已切换时才处于特殊统计模式。
     */
    public boolean isSpecialStatisticsMode() {
        return specialStatisticsModeEnable && specialStatisticsSwitchMode;
    }

    /**
     * While the mode is not enabled, this has no effect on isSpecialStatisticsMode.
     */
    public void setIsSpecialStatisticsSwitchMode(boolean switchMode) {
        this.specialStatisticsSwitchMode = switchMode;
    }

    /**
     * 统计页的配置。
     */
    public static class CountBean {
        private String mode_style; // 特殊统计模式的网页地址

        public String getMode_style() {
            return mode_style;
        }
    }
}
