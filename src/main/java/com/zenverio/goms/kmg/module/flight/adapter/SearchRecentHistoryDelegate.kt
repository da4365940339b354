/*
 * Binds the recent-history row, which has a title, a delete button, an empty-state label and a
 * nested four-column grid of ModelSearchParams entries. When the row's history list has entries,
 * the grid and the delete button show, and bindHistory builds or refreshes the grid as in the
 * quick-search binder. Otherwise only the empty label shows. Tapping an entry posts
 * SearchHistoryClickEvent with its history. Delete clears the list, stores the empty list and
 * posts SearchHistoryClearEvent.
 */
package com.zenverio.goms.kmg.module.flight.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.module.flight.data.ModelSearchParams
import com.zenverio.goms.kmg.module.flight.data.ModelSearchRecentHistory
import com.zenverio.goms.kmg.module.flight.data.event.SearchHistoryClearEvent
import com.zenverio.goms.kmg.module.flight.data.event.SearchHistoryClickEvent
import com.zenverio.goms.pvg.R
import de.greenrobot.event.EventBus
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SearchRecentHistoryDelegate : ItemViewBinder<ModelSearchRecentHistory, SearchRecentHistoryDelegate.RecentHistoryViewHolder>() {

    /**
     * These hold the adapter and items of the most recently created inner grid only. The delete
     * button and click listener act on the grid of their own row instead.
     */
    private var historyAdapter: MultiTypeAdapter? = null
    private var historyItems: Items? = null
    /**
     * Identity keys of the inner grids already set up. The list is shared by all rows this binder
     * binds, and bindHistory uses it to choose between first setup and refilling.
     */
    private val attachedKeys = mutableListOf<String>()

    private fun keyOfView(view: View): String {
        return Integer.toHexString(System.identityHashCode(view))
    }

    private fun bindHistory(view: RecyclerView, list: ArrayList<ModelSearchParams>) {
        val key = keyOfView(view)
        // A RecyclerView that was already set up only gets its items replaced
        if (attachedKeys.contains(key) && view.adapter is MultiTypeAdapter) {
            val adapter = view.adapter as MultiTypeAdapter
            // Refills the list in place, so the touch listener, which captured this same Items
            // instance, indexes the new entries.
            val items = adapter.items as ArrayList<ModelSearchParams>
            items.clear()
            items.addAll(list)
            adapter.notifyDataSetChanged()
        } else {
            attachedKeys.add(key)
            val adapter = MultiTypeAdapter().also { historyAdapter = it }
            adapter.register(ModelSearchParams::class.java, SearchHistoryAdapter())
            val items = Items().also { historyItems = it }
            items.addAll(list)
            adapter.items = items
            view.layoutManager = GridLayoutManager(view.context, 4)
            view.adapter = adapter
            view.addItemDecoration(SearchHistorySpacingDecoration(view))
            // This listener reads the list captured for this view.
            view.addOnItemTouchListener(object : com.zenverio.goms.appfmk.base.ItemClickListener(view.context) {
                override fun onItemClick(child: View, position: Int) {
                    val list = items
                    // A tap reported after the list was emptied, for example by delete, is dropped
                    // instead of being indexed out of range.
                    if (position >= list.size) return
                    val item = list[position] as ModelSearchParams
                    // Entries must carry a non-null history, since the !! operator throws
                    // otherwise.
                    EventBus.getDefault().post(SearchHistoryClickEvent(item.history!!))
                }
            })
        }
    }

    override fun onBindViewHolder(holder: RecentHistoryViewHolder, item: ModelSearchRecentHistory) {
        holder.titleView.text = item.title
        holder.deleteView.setOnClickListener {
            // If this grid was never given a MultiTypeAdapter, the as? casts yield null, so the
            // clear and notify steps do nothing.
            val shown = holder.historyView.adapter as? MultiTypeAdapter
            (shown?.items as? MutableList<*>)?.clear()
            shown?.notifyDataSetChanged()
            // Clearing item.historyList changes the model object itself, and the emptied list is
            // then stored under the "flight_search_history" key.
            item.historyList.clear()
            UserDataStore.getInstance().setObject("flight_search_history", item.historyList)
            EventBus.getDefault().post(SearchHistoryClearEvent())
            // Notifying the outer adapter makes this row bind again, and with an empty list it
            // switches to the empty label.
            adapter.notifyDataSetChanged()
        }
        val list = item.historyList
        if (list.isNotEmpty()) {
            holder.historyView.visibility = View.VISIBLE
            holder.deleteView.visibility = View.VISIBLE
            holder.emptyView.visibility = View.GONE
            bindHistory(holder.historyView, list)
        } else {
            holder.historyView.visibility = View.GONE
            // INVISIBLE, unlike the GONE used for the grid, keeps the delete button's space in the
            // layout.
            holder.deleteView.visibility = View.INVISIBLE
            holder.emptyView.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecentHistoryViewHolder {
        val view = inflater.inflate(R.layout.item_search_recent_history, parent, false)
        return RecentHistoryViewHolder(view)
    }

    class RecentHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvSearchHistory)
        val deleteView: ImageView = itemView.findViewById(R.id.ivDeleteHistory)
        val emptyView: TextView = itemView.findViewById(R.id.tvNoSearchHistory)
        val historyView: RecyclerView = itemView.findViewById(R.id.rcRecentHistory)
    }
}
