package com.zenverio.goms.kmg.module.flight.data;

import java.util.ArrayList;

/**
 * The quick search block of the search page: its title and its buttons (never null).
 */
public final class ModelSearchQuick {
    private final String title;
    private final ArrayList<ModelSearchQuickItem> historyList;
    private final int type;

    public ModelSearchQuick(String title, ArrayList<ModelSearchQuickItem> historyList, int type) {
        this.title = title;
        this.historyList = historyList != null ? historyList : new ArrayList<ModelSearchQuickItem>();
        this.type = type;
    }

    public final String getTitle() {
        return title;
    }

    public final ArrayList<ModelSearchQuickItem> getHistoryList() {
        return historyList;
    }

    public final int getType() {
        return type;
    }
}
