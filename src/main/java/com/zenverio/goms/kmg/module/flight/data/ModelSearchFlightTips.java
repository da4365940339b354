package com.zenverio.goms.kmg.module.flight.data;

/**
 * The hint row under the found flights.
 */
public final class ModelSearchFlightTips {
    private final String tips;

    public ModelSearchFlightTips(String tips) {
        this.tips = tips;
    }

    public final String getTips() {
        return tips;
    }
}
