/*
 * Binds a quick-search row: a title and, when its history list is non-empty, a nested four-column
 * grid of ModelSearchQuickItem cells. bindHistory sets up a grid it has not seen before with an
 * adapter, layout, spacing and tap listener, and for a known grid only swaps in the new items. The
 * attachedKeys list, shared by every row this binder serves, tells the two cases apart.
 */
package com.zenverio.goms.kmg.module.flight.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.goms.kmg.module.flight.data.ModelSearchQuick
import com.zenverio.goms.kmg.module.flight.data.ModelSearchQuickItem
import com.zenverio.goms.pvg.R
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SearchQuickDelegate : ItemViewBinder<ModelSearchQuick, SearchQuickDelegate.QuickViewHolder>() {

    /**
     * Holds identity keys of the inner grids this binder has already set up.
     */
    private val attachedKeys = mutableListOf<String>()

    private fun keyOfView(view: View): String {
        // The key follows the view object, not the row's data, so a recycled row view reuses its
        // earlier setup.
        return Integer.toHexString(System.identityHashCode(view))
    }

    private fun bindHistory(view: RecyclerView, list: ArrayList<ModelSearchQuickItem>) {
        val key = keyOfView(view)
        // A RecyclerView that was already set up only gets its items replaced
        if (attachedKeys.contains(key) && view.adapter is MultiTypeAdapter) {
            val adapter = view.adapter as MultiTypeAdapter
            // Clears and refills the adapter's existing list in place, and the click listener
            // holds this same list, so it sees the new items too.
            val items = adapter.items as ArrayList<ModelSearchQuickItem>
            items.clear()
            items.addAll(list)
            adapter.notifyDataSetChanged()
        } else {
            attachedKeys.add(key)
            val adapter = MultiTypeAdapter()
            adapter.register(ModelSearchQuickItem::class.java, SearchQuickItemAdapter())
            val items = Items()
            items.addAll(list)
            adapter.items = items
            view.layoutManager = GridLayoutManager(view.context, 4)
            view.adapter = adapter
            // The decoration and touch listener are added only on this first setup, so rebinding
            // the same view does not stack them.
            view.addItemDecoration(SearchQuickSpacingDecoration(view))
            view.addOnItemTouchListener(SearchQuickClickListener(items, view.context, view.context))
        }
    }

    override fun onBindViewHolder(holder: QuickViewHolder, item: ModelSearchQuick) {
        holder.titleView.text = item.title
        val list = item.historyList
        if (list.isNotEmpty()) {
            holder.historyView.visibility = View.VISIBLE
            bindHistory(holder.historyView, list)
        } else {
            holder.historyView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): QuickViewHolder {
        val view = inflater.inflate(R.layout.item_search_quick, parent, false)
        return QuickViewHolder(view)
    }

    class QuickViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvSearchHistory)
        val historyView: RecyclerView = itemView.findViewById(R.id.rcRecentHistory)
    }
}
