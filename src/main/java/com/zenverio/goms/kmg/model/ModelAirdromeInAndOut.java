/*
 * Read-only airport flow figures: a status with its colour and text, the in and out intervals, and
 * the last movement times, all kept as strings exactly as received.
 */
package com.zenverio.goms.kmg.model;

/**
 * 机场进出港流量：状态、颜色及进出港间隔。
 */
public class ModelAirdromeInAndOut {

    private String status; // 流量状态，如“暂无流量”
    /**
     * Kept as text in the hex form shown, so callers must parse it before using it as a colour.
     */
    private String status_color; // 状态颜色，如 0xff9933
    private String status_text; // 状态说明
    private String in_speed; // 进港间隔（分钟/架）
    private String out_speed; // 出港间隔（分钟/架）
    private String last_in; // 最后一架进港时间
    private String last_out; // 最后一架出港时间

    public String getStatus() {
        return status;
    }

    public String getStatus_color() {
        return status_color;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getIn_speed() {
        return in_speed;
    }

    public String getOut_speed() {
        return out_speed;
    }

    public String getLast_in() {
        return last_in;
    }

    public String getLast_out() {
        return last_out;
    }
}
