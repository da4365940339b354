package com.zenverio.goms.kmg.module.flight.data;

import java.util.List;

/**
 * The found flights of one day. date is in seconds, 0 when the reply has no day.
 */
public final class Flight {
    private long date;
    private List<Result> list;

    public final long getDate() {
        return date;
    }

    public final List<Result> getList() {
        return list;
    }
}
