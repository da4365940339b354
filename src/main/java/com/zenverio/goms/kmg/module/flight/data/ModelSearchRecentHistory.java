/*
 * Holds the recent searches block of the search page. Title and type are fixed when it is built,
 * while the list of searches can be replaced. The constructor and setHistoryList both turn null
 * into a new empty list, so getHistoryList never returns null.
 */
package com.zenverio.goms.kmg.module.flight.data;

import java.util.ArrayList;

/**
 * The recent searches block of the search page: its title and the searches (never null).
 */
public final class ModelSearchRecentHistory {
    private final String title;
    /**
     * Not final, unlike the other fields, because setHistoryList replaces it.
     */
    private ArrayList<ModelSearchParams> historyList;
    private final int type;

    public ModelSearchRecentHistory(String title, ArrayList<ModelSearchParams> historyList, int type) {
        this.title = title;
        this.historyList = historyList != null ? historyList : new ArrayList<ModelSearchParams>();
        this.type = type;
    }

    public final String getTitle() {
        return title;
    }

    public final ArrayList<ModelSearchParams> getHistoryList() {
        return historyList;
    }

    public final void setHistoryList(ArrayList<ModelSearchParams> historyList) {
        this.historyList = historyList != null ? historyList : new ArrayList<ModelSearchParams>();
    }

    public final int getType() {
        return type;
    }
}
