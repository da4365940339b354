package com.zenverio.goms.kmg.module.flight.data;

import java.util.ArrayList;

/**
 * One block of a stand search: type 1 in use now, 2 starting soon, 3 all of the day. resultBo is
 * never null.
 */
public final class ModelSearchFlightStand {
    private final String rightTitle;
    private final ArrayList<ArrayList<Result>> resultBo;
    private final int type;

    public ModelSearchFlightStand(String rightTitle, ArrayList<ArrayList<Result>> resultBo, int type) {
        this.rightTitle = rightTitle;
        this.resultBo = resultBo != null ? resultBo : new ArrayList<ArrayList<Result>>();
        this.type = type;
    }

    public final String getRightTitle() {
        return rightTitle;
    }

    public final ArrayList<ArrayList<Result>> getResultBo() {
        return resultBo;
    }

    public final int getType() {
        return type;
    }
}
