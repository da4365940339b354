/*
 * Immutable pair of uid and truename for one user, both set in the constructor and only read
 * afterwards.
 */
package com.zenverio.goms.kmg.module.talent.data.model;

public final class AvailableUsersModel {
    private final String truename;
    private final String uid;

    public AvailableUsersModel(String uid, String truename) {
        this.uid = uid;
        this.truename = truename;
    }

    public final String getTruename() {
        return this.truename;
    }

    public final String getUid() {
        return this.uid;
    }
}
