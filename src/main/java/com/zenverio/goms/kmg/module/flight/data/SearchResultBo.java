package com.zenverio.goms.kmg.module.flight.data;

/**
 * Reply of a flight search. It is also cached in UserDataStore as JSON, keyed by the kind of
 * search.
 */
public final class SearchResultBo {
    private ListBean list;

    public final ListBean getList() {
        return list;
    }
}
