/*
 * Holds one notification switch: the key sent to the server, the label shown and its on or off
 * status. It is Serializable so that it can travel inside its group.
 */
package com.zenverio.goms.kmg.model.json;

import java.io.Serializable;

/**
 * One notification switch: its key, its name and its status (NotificationSettingModel.SETTING_OPEN
 * or SETTING_CLOSE).
 */
public class NotificationSettingItemModel implements Serializable {
    private String key;
    private String name;
    /**
     * Holds the open or closed code; an int that has not been set is 0.
     */
    private int status;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
