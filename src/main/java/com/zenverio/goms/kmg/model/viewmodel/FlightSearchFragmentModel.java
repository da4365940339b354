/*
 * Immutable value describing a flight search: a search type, a quick-search type and a
 * sleep-flight flag. The second constructor lets callers omit arguments and fills in defaults
 * chosen by a bit mask.
 */
package com.zenverio.goms.kmg.model.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FlightSearchFragmentModel {

    private final int quickSearchType;
    private final String searchType;
    private final boolean isSleepFlight;

    public FlightSearchFragmentModel(String searchType, int quickSearchType, boolean isSleepFlight) {
        this.searchType = searchType;
        this.quickSearchType = quickSearchType;
        this.isSleepFlight = isSleepFlight;
    }

    // Default-argument constructor: bit 2 defaults quickSearchType to -1, bit 4 defaults isSleepFlight to false
    public FlightSearchFragmentModel(String searchType, int quickSearchType, boolean isSleepFlight, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 6 yields quickSearchType -1 and isSleepFlight false whatever values
        // are passed, while mask 0 keeps both given values; searchType is never defaulted.
        this(searchType, (mask & 2) != 0 ? -1 : quickSearchType, (mask & 4) != 0 ? false : isSleepFlight);
    }

    public final int getQuickSearchType() {
        return this.quickSearchType;
    }

    public final String getSearchType() {
        return this.searchType;
    }

    public final boolean isSleepFlight() {
        return this.isSleepFlight;
    }

}
