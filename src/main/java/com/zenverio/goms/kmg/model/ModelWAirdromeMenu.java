/*
 * Mutable menu entry built through setters: an image resource id, a label and a last-update time
 * in seconds.
 */
package com.zenverio.goms.kmg.model;

/**
 * 机场天气菜单的一项；time 为最近更新时间（秒），0 表示没有。
 */
public class ModelWAirdromeMenu {

    private int imageId;
    private String name;
    /**
     * Stays 0 until set, which reads as no update.
     */
    private long time;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
