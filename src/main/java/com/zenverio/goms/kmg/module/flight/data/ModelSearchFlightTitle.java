package com.zenverio.goms.kmg.module.flight.data;

/**
 * The day title above the found flights of that day.
 */
public final class ModelSearchFlightTitle {
    private final String title;

    public ModelSearchFlightTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }
}
