/*
 * Same fields as FlightAttentionEvent but a distinct type, so code that tests the class keeps the
 * two apart.
 */
package com.zenverio.goms.kmg.module.flight.data.event;

public final class FlightScheduleAttentionEvent {

    private final String fid;
    private final boolean isAttention;

    public FlightScheduleAttentionEvent(String fid, boolean isAttention) {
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
