/*
 * Holds one department's confirmation state inside a flight-group message. confirmed_status is the
 * only field with a setter, so it is the one value callers change after the object is filled.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 航班群消息中一个部门的确认情况；confirmed_status 1 为待确认，2 为已确认。
 */
public class ModelMsgDepartment {

    private String department_cn;
    private int is_mine; // 1 为本人所在部门
    private int confirmed_status;
    private int info_object_id;

    public String getDepartment_cn() {
        return department_cn;
    }

    public int getIs_mine() {
        return is_mine;
    }

    public int getConfirmed_status() {
        return confirmed_status;
    }

    /**
     * Lets a caller move a department from 1 to 2 in place once it confirms, without fetching the
     * message again.
     */
    public void setConfirmed_status(int confirmed_status) {
        this.confirmed_status = confirmed_status;
    }

    public int getInfo_object_id() {
        return info_object_id;
    }
}
