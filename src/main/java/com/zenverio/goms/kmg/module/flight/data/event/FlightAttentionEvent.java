/*
 * Immutable pair of a fid string and an attention flag, both fixed at construction. fid is stored
 * as given, so it may be null.
 */
package com.zenverio.goms.kmg.module.flight.data.event;

public final class FlightAttentionEvent {

    private final String fid;
    private final boolean isAttention;

    public FlightAttentionEvent(String fid, boolean isAttention) {
        this.fid = fid;
        this.isAttention = isAttention;
    }

    public final String getFid() {
        return this.fid;
    }

    public final boolean isAttention() {
        return this.isAttention;
    }
}
