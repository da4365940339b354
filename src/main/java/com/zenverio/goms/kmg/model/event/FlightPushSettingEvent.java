/*
 * Mutable event value pairing a route link ID with its on/off state; it is built through the
 * constructor and then read or changed through the four accessors that carry the $app_pvgRelease
 * suffix.
 */
package com.zenverio.goms.kmg.model.event;

/**
 * Description: 常用航线推送设置状态
 */

public final class FlightPushSettingEvent {

    private int linkID;//设置航线对应的linkID

    private boolean isSelected;//航线对应开关状态

    /**
     * Both values are stored exactly as given, and no range check is made on linkID.
     */
    public FlightPushSettingEvent(int linkID, boolean isSelected) {
        this.linkID = linkID;
        this.isSelected = isSelected;
    }

    public final int getLinkID$app_pvgRelease() {
        return this.linkID;
    }

    public final boolean isSelected$app_pvgRelease() {
        return this.isSelected;
    }

    public final void setLinkID$app_pvgRelease(int linkID) {
        this.linkID = linkID;
    }

    public final void setSelected$app_pvgRelease(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
