package com.zenverio.goms.kmg.module.flight.airport

import com.zenverio.goms.kmg.application.GOMSPreference
import com.zenverio.goms.kmg.module.flight.data.ModelSearchQuickItem
import com.google.gson.reflect.TypeToken

object QuickSearchCache {

    @JvmStatic
    fun getQuickSearchList(): ArrayList<ModelSearchQuickItem> {
        // When no list is stored yet, this returns a new empty list, so callers never get null.
        return GOMSPreference.getInstance().getObject(
            "quick_search_list",
            object : TypeToken<List<ModelSearchQuickItem>>() {}) as ArrayList<ModelSearchQuickItem>? ?: arrayListOf()
    }

    @JvmStatic
    fun setQuickSearchList(searchQuickList: ArrayList<ModelSearchQuickItem>) {
        GOMSPreference.getInstance().setObject("quick_search_list", searchQuickList)
    }

    @JvmStatic
    fun setQuickRequest(quickRequest: Boolean) {
        GOMSPreference.getInstance().setBoolean("quick_request", quickRequest)
    }

    @JvmStatic
    fun isQuickRequest(): Boolean {
        // Defaults to true when no value has been stored yet.
        return GOMSPreference.getInstance().getBoolean("quick_request", true)
    }
}
