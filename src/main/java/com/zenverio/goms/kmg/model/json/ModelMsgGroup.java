/*
 * Carries one row of the flight-group list: flight identity, route, stand, scheduled times, the
 * latest message with its time, and an unread count. All fields are read-only except unread_num,
 * so a badge can be cleared or changed without replacing the row.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 航班群列表的一行；时间为秒，is_vip 1 为国内要客、2 为国际要客。
 */
public class ModelMsgGroup {

    private String fid;
    private String fnum;
    private String aircraft_num;
    private int is_vip;
    private String forg;
    private String fdst;
    private String fdst_en; // 到达机场代码，用于判断国内或国际
    private String parking;
    /**
     * This and the other times here are seconds; multiply by 1000 before handing them to
     * millisecond time APIs such as java.util.Date.
     */
    private long scheduled_deptime;
    private long scheduled_arrtime;
    private String msg_content; // 最新消息
    private long msg_time;
    private int unread_num;

    public String getFid() {
        return fid;
    }

    public String getFnum() {
        return fnum;
    }

    public String getAircraft_num() {
        return aircraft_num;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getForg() {
        return forg;
    }

    public String getFdst() {
        return fdst;
    }

    public String getFdst_en() {
        return fdst_en;
    }

    public String getParking() {
        return parking;
    }

    public long getScheduled_deptime() {
        return scheduled_deptime;
    }

    public long getScheduled_arrtime() {
        return scheduled_arrtime;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public long getMsg_time() {
        return msg_time;
    }

    public int getUnread_num() {
        return unread_num;
    }

    /**
     * The only setter; for example, setting 0 clears the badge after the group has been opened.
     */
    public void setUnread_num(int unread_num) {
        this.unread_num = unread_num;
    }
}
