/*
 * Stores the given ArrayList of ModelSearchParams by reference: the constructor and setter keep
 * that list, and the getter returns the same object. Changes made through any holder are therefore
 * shared.
 */
package com.zenverio.goms.kmg.module.flight.data.event;

import com.zenverio.goms.kmg.module.flight.data.ModelSearchParams;

import java.util.ArrayList;

public final class SearchHistoryRefreshEvent {

    private ArrayList<ModelSearchParams> historyList;

    public SearchHistoryRefreshEvent(ArrayList<ModelSearchParams> historyList) {
        this.historyList = historyList;
    }

    public final ArrayList<ModelSearchParams> getHistoryList() {
        return this.historyList;
    }

    public final void setHistoryList(ArrayList<ModelSearchParams> historyList) {
        this.historyList = historyList;
    }
}
