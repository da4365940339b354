/*
 * Posts a SearchQuickEvent on the default EventBus when a cell of a quick-search grid is tapped.
 */
package com.zenverio.goms.kmg.module.flight.adapter

import android.content.Context
import android.view.View
import com.zenverio.goms.appfmk.base.ItemClickListener
import com.zenverio.goms.kmg.module.flight.data.ModelSearchQuickItem
import com.zenverio.goms.kmg.module.flight.data.event.SearchQuickEvent
import de.greenrobot.event.EventBus
import me.drakeet.multitype.Items

class SearchQuickClickListener(private val items: Items, private val context: Context, baseContext: Context) : ItemClickListener(baseContext) {

    override fun onItemClick(child: View, position: Int) {
        // The position indexes the same Items list the adapter shows, so that list must hold only
        // ModelSearchQuickItem values for this cast to succeed.
        EventBus.getDefault().post(SearchQuickEvent(items[position] as ModelSearchQuickItem))
    }
}
