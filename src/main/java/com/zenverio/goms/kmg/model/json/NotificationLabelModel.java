/*
 * Groups notification switches under one named heading for the settings screen. A flag chooses
 * which lists apply: flight groups split their switches into normal and VIP flights, other groups
 * keep one plain list. Because this class, its ArrayList fields and the item class are all
 * Serializable, a whole group can be passed between screens as one object.
 */
package com.zenverio.goms.kmg.model.json;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One group of notification switches. The flight group (isFlightSetting) uses normalFlightItems
 * and vipFlightItems, the others items.
 */
public class NotificationLabelModel implements Serializable {
    private String name;
    /**
     * Used by groups that are not flight groups; it may be null when the flight lists are used
     * instead.
     */
    private ArrayList<NotificationSettingItemModel> items;
    private ArrayList<NotificationSettingItemModel> normalFlightItems;
    private ArrayList<NotificationSettingItemModel> vipFlightItems;
    /**
     * Chooses the lists that are read. When true, normalFlightItems and vipFlightItems apply; when
     * false, items applies.
     */
    private boolean flightSetting;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<NotificationSettingItemModel> getItems() {
        return items;
    }

    public void setItems(ArrayList<NotificationSettingItemModel> items) {
        this.items = items;
    }

    public ArrayList<NotificationSettingItemModel> getNormalFlightItems() {
        return normalFlightItems;
    }

    public void setNormalFlightItems(ArrayList<NotificationSettingItemModel> normalFlightItems) {
        this.normalFlightItems = normalFlightItems;
    }

    public ArrayList<NotificationSettingItemModel> getVipFlightItems() {
        return vipFlightItems;
    }

    public void setVipFlightItems(ArrayList<NotificationSettingItemModel> vipFlightItems) {
        this.vipFlightItems = vipFlightItems;
    }

    public boolean isFlightSetting() {
        return flightSetting;
    }

    public void setFlightSetting(boolean flightSetting) {
        this.flightSetting = flightSetting;
    }
}
