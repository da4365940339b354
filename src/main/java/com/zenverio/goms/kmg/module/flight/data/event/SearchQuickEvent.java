/*
 * Holds one ModelSearchQuickItem set at construction and replaceable through setSearchQuick. The
 * getter returns the stored object itself, so its state is shared with the sender.
 */
package com.zenverio.goms.kmg.module.flight.data.event;

import com.zenverio.goms.kmg.module.flight.data.ModelSearchQuickItem;

public final class SearchQuickEvent {

    private ModelSearchQuickItem searchQuick;

    public SearchQuickEvent(ModelSearchQuickItem searchQuick) {
        this.searchQuick = searchQuick;
    }

    public final ModelSearchQuickItem getSearchQuick() {
        return this.searchQuick;
    }

    public final void setSearchQuick(ModelSearchQuickItem searchQuick) {
        this.searchQuick = searchQuick;
    }
}
