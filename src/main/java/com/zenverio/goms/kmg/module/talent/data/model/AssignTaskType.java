/*
 * Maps the two task-assignment modes to integer codes: ASSIGN is 1 and GRAB is 2.
 */
package com.zenverio.goms.kmg.module.talent.data.model;

public enum AssignTaskType {
    ASSIGN(1),
    GRAB(2);

    private final int value;

    AssignTaskType(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
