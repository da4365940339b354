package com.zenverio.goms.kmg.module.statistics.data;

/**
 * The basic block of a normal-rate reply.
 */
public class NormalRateBasicModel {
    private int status;

    public int getStatus() {
        return status;
    }
}
