/*
 * Immutable pair of boxed index and bid values. Because Integer is used, either one may be null.
 */
package com.zenverio.goms.kmg.model.json;

public final class ElectronicDelayIndexModel {

    private final Integer bid;

    private final Integer index;

    /**
     * Parameters come index first, then bid.
     */
    public ElectronicDelayIndexModel(Integer index, Integer bid) {
        this.index = index;
        this.bid = bid;
    }

    public final Integer getBid() {
        return this.bid;
    }

    public final Integer getIndex() {
        return this.index;
    }
}
