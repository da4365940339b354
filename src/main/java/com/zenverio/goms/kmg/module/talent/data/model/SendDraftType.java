/*
 * Maps the two send options to integer codes: SENG is 2 and DRAFT is 1.
 */
package com.zenverio.goms.kmg.module.talent.data.model;

public enum SendDraftType {

    SENG(2),
    DRAFT(1);

    private final int value;

    SendDraftType(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
