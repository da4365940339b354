/*
 * Result of one search: the matching airports, the flight search result, a type string and the
 * history text. Every field can be replaced through its setter.
 */
package com.zenverio.goms.kmg.module.flight.data;

import com.zenverio.goms.kmg.model.green.BaseAirport;

import java.util.ArrayList;
import java.util.List;

public final class ModelSearchResult {
    /**
     * Starts as an empty list, so getAirportResult returns non-null until a caller sets null. The
     * getter's cast only narrows the wildcard type and does not copy the list.
     */
    private List<? extends BaseAirport> airportResult = new ArrayList();
    /**
     * Unlike the other fields it starts as null, so check it before use.
     */
    private SearchResultBo searchResultBo;
    private String type = "";
    private String history = "";

    public final List<BaseAirport> getAirportResult() {
        return (List<BaseAirport>) this.airportResult;
    }

    public final String getHistory() {
        return this.history;
    }

    public final SearchResultBo getSearchResultBo() {
        return this.searchResultBo;
    }

    public final String getType() {
        return this.type;
    }

    public final void setAirportResult(List<? extends BaseAirport> list) {
        airportResult = list;
    }

    public final void setHistory(String str) {
        history = str;
    }

    public final void setSearchResultBo(SearchResultBo searchResultBo) {
        this.searchResultBo = searchResultBo;
    }

    public final void setType(String str) {
        type = str;
    }
}
