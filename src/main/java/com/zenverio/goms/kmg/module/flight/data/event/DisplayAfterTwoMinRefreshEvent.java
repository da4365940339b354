/*
 * Holds one mutable boolean, isAfterTwoMin, set by the constructor and changeable afterwards
 * through setAfterTwoMin.
 */
package com.zenverio.goms.kmg.module.flight.data.event;

public final class DisplayAfterTwoMinRefreshEvent {

    private boolean isAfterTwoMin;

    public DisplayAfterTwoMinRefreshEvent(boolean isAfterTwoMin) {
        this.isAfterTwoMin = isAfterTwoMin;
    }

    public final boolean isAfterTwoMin() {
        return isAfterTwoMin;
    }

    public final void setAfterTwoMin(boolean afterTwoMin) {
        isAfterTwoMin = afterTwoMin;
    }
}
