/*
 * Holds one history string, set by the constructor and replaceable later through setHistory;
 * nothing checks it for null or empty.
 */
package com.zenverio.goms.kmg.module.flight.data.event;

public final class SearchHistoryClickEvent {

    private String history;

    public SearchHistoryClickEvent(String history) {
        this.history = history;
    }

    public final String getHistory() {
        return this.history;
    }

    public final void setHistory(String history) {
        this.history = history;
    }
}
