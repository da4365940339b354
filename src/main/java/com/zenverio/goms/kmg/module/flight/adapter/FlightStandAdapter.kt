/*
 * Binds one stand section to a header with a title and a right title, followed by either a nested
 * list of flight groups or an empty-state message. The title depends on item.type, and type 3
 * inserts the total flight count across all groups. The nested list goes through bindStandList.
 * That method refills the existing adapter of a RecyclerView it has seen before, identified by an
 * identity hash string in attachedKeys. Otherwise it creates a MultiTypeAdapter that routes each
 * group to SearchFlightStandAdapter.
 */
package com.zenverio.goms.kmg.module.flight.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.goms.kmg.application.GOMSApplication
import com.zenverio.goms.kmg.module.flight.data.ModelSearchFlightStand
import com.zenverio.goms.kmg.module.flight.data.Result
import com.zenverio.goms.pvg.R
import me.drakeet.multitype.Items
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class FlightStandAdapter : ItemViewBinder<ModelSearchFlightStand, FlightStandAdapter.StandViewHolder>() {

    /**
     * Keys are only ever added, one per nested RecyclerView first bound by this binder.
     */
    private val attachedKeys = ArrayList<String>()

    private fun identityKey(view: View): String {
        return Integer.toHexString(System.identityHashCode(view))
    }

    // A RecyclerView that was already set up keeps its adapter and only gets new data
    private fun bindStandList(rc: RecyclerView, sectionList: ArrayList<ArrayList<Result>>) {
        val key = identityKey(rc)
        if (attachedKeys.contains(key) && rc.adapter is MultiTypeAdapter) {
            val adapter = rc.adapter as MultiTypeAdapter
            // Clearing and refilling the adapter's own list keeps the same object in place, so
            // notifyDataSetChanged shows the new groups.
            val data = adapter.items as ArrayList<ArrayList<Result>>
            data.clear()
            data.addAll(sectionList)
            adapter.notifyDataSetChanged()
        } else {
            attachedKeys.add(key)
            val adapter = MultiTypeAdapter()
            val context = rc.context
            // Registration is keyed on the runtime ArrayList class, so every group item in the
            // list is bound by SearchFlightStandAdapter.
            adapter.register(ArrayList<Result>().javaClass, SearchFlightStandAdapter(context))
            val list = Items()
            list.addAll(sectionList)
            adapter.items = list
            // The layout manager and adapter are attached only on this first bind; later binds
            // take the refill path.
            rc.layoutManager = LinearLayoutManager(context)
            rc.adapter = adapter
        }
    }

    class StandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvFlightSearchTitle)
        val rightTitleView: TextView = itemView.findViewById(R.id.tvFlightSearchRightTitle)

        val noStandView: TextView = itemView.findViewById(R.id.tvSearchNoStand)
        val standListView: RecyclerView = itemView.findViewById(R.id.rcSearchStand)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StandViewHolder {
        val view = inflater.inflate(R.layout.layout_search_flight_stand_list, parent, false)
        return StandViewHolder(view)
    }

    override fun onBindViewHolder(holder: StandViewHolder, item: ModelSearchFlightStand) {
        // Sums the sizes of all groups; groups of 3, 0 and 2 give 5. Only the type 3 title uses
        // the total.
        var total = 0
        val sectionList = item.resultBo
        if (sectionList.size != 0) {
            for (list in sectionList) {
                if (list.size != 0) {
                    total += list.size
                }
            }
        }

        // Types other than 1, 2 and 3 get an empty title.
        holder.titleView.text = when (item.type) {
            1 -> GOMSApplication.getContext().getString(R.string.processing)
            2 -> GOMSApplication.getContext().getString(R.string.coming_guaranteed)
            3 -> String.format(GOMSApplication.getContext().getString(R.string.today_to_six_guaranteed), total)
            else -> ""
        }

        holder.rightTitleView.text = item.rightTitle
        // Emptiness is judged by the number of groups, not flights, so a list holding only empty
        // groups still shows the nested list.
        if (sectionList.size != 0) {
            holder.standListView.visibility = View.VISIBLE
            holder.noStandView.visibility = View.GONE
            holder.rightTitleView.visibility = View.VISIBLE
            bindStandList(holder.standListView, sectionList)
        } else {
            holder.standListView.visibility = View.GONE
            holder.noStandView.visibility = View.VISIBLE
            // INVISIBLE keeps the right title's space in the layout, whereas GONE removes the
            // nested list's space.
            holder.rightTitleView.visibility = View.INVISIBLE

            // For types other than 1, 2 and 3, the message keeps whatever text the holder last
            // had.
            when (item.type) {
                1 -> holder.noStandView.text = holder.noStandView.context.getString(R.string.not_on_ground)
                2 -> holder.noStandView.text = holder.noStandView.context.getString(R.string.not_on_ground_plan)
                3 -> holder.noStandView.text = holder.noStandView.context.getString(R.string.no_notes)
            }
        }
    }


}
