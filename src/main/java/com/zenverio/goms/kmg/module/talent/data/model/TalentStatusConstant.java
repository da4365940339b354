/*
 * Maps the four user statuses to codes 1 through 4, from ATTENDANCE to HOLIDAY in declaration
 * order.
 */
package com.zenverio.goms.kmg.module.talent.data.model;

public enum TalentStatusConstant {
    ATTENDANCE(1),
    DUTY(2),
    SPARE_TIME(3),
    HOLIDAY(4);

    private final int value;

    TalentStatusConstant(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
