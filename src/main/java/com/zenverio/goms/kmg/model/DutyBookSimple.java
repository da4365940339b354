/*
 * Read-only duty roster row; nothing in the class sets its two fields.
 */
package com.zenverio.goms.kmg.model;

/**
 * 值班通讯录（简版）的一行：人员与岗位。
 */
public class DutyBookSimple {

    private String person; // 人员（含电话）
    private String position; // 岗位

    public String getPerson() {
        return person;
    }

    public String getPosition() {
        return position;
    }
}
