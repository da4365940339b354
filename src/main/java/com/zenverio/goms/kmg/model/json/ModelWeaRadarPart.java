/*
 * Holds one radar frame: its time, its image path and a preformatted display time. Only the image
 * path can be changed after the frame is read.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 雷达图的一帧：图片地址与时间（秒）。
 */
public class ModelWeaRadarPart {

    private long time;
    private String imgPath;
    private String showTime; // 显示的时间，如 14:30

    public long getTime() {
        return time;
    }

    public String getImgPath() {
        return imgPath;
    }

    /** 图片下载到本地后换成本地路径（地图覆盖物按路径读图） */
    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getShowTime() {
        return showTime;
    }
}
