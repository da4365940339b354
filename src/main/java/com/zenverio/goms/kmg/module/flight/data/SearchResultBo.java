package com.zenverio.goms.kmg.module.flight.data;

/**
 * Reply of a flight search. It is also cached in UserDataStore as JSON, keyed by the kind of
 * search.
 */
public final class SearchResultBo {
    /** 结果的种类：LINE 航线、JW 机位、NORMAL 航班等 */
    private String type;
    private ListBean list;

    public final String getType() {
        return type;
    }

    public final ListBean getList() {
        return list;
    }
}
