/*
 * Stores the quick-search item list and a quick-request flag in UserDataStore under fixed keys.
 * Each call goes straight to UserDataStore.getInstance(), so this object holds no state of its own
 * and every read sees the latest write.
 */
package com.zenverio.goms.kmg.module.flight.airport

import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.module.flight.data.ModelSearchQuickItem
import com.google.gson.reflect.TypeToken

object QuickSearchCache {

    @JvmStatic
    fun getQuickSearchList(): ArrayList<ModelSearchQuickItem> {
        // When getObject returns null, a new empty list is returned, so callers never receive
        // null.
        return UserDataStore.getInstance().getObject(
            "quick_search_list",
            object : TypeToken<List<ModelSearchQuickItem>>() {}) as ArrayList<ModelSearchQuickItem>? ?: arrayListOf()
    }

    @JvmStatic
    fun setQuickSearchList(searchQuickList: ArrayList<ModelSearchQuickItem>) {
        UserDataStore.getInstance().setObject("quick_search_list", searchQuickList)
    }

    @JvmStatic
    fun setQuickRequest(quickRequest: Boolean) {
        UserDataStore.getInstance().setBoolean("quick_request", quickRequest)
    }

    @JvmStatic
    fun isQuickRequest(): Boolean {
        // Defaults to true when no flag has been stored yet.
        return UserDataStore.getInstance().getBoolean("quick_request", true)
    }
}
