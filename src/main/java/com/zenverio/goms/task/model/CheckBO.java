/*
 * Holds one boolean with no setter; a new instance reads false.
 */
package com.zenverio.goms.task.model;

/**
 * 当前用户的签到状态。
 */
public final class CheckBO {

    private boolean checked;

    public boolean getChecked() {
        return checked;
    }
}
