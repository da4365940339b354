package com.zenverio.goms.kmg.module.flight.data;

/**
 * One quick search button. view tells how it runs: 0 and 1 open a result page (1 with id as the
 * quick search type), 2 runs the overnight flight query.
 */
public final class ModelSearchQuickItem {
    private int id;
    private String name;
    private int view;

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final int getView() {
        return view;
    }
}
