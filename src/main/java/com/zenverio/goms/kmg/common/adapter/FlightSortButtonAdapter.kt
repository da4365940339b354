/*
 * Binds sort-option buttons in a multi-type list and shows each model's localized name. A long
 * press on any button vibrates the device and then forwards to one listener shared by all rows.
 */
package com.zenverio.goms.kmg.common.adapter

import android.content.Context
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.goms.kmg.application.GOMSApplication
import com.zenverio.goms.kmg.model.json.FlightListTabSortModel
import com.zenverio.goms.pvg.R
import me.drakeet.multitype.ItemViewBinder

class FlightSortButtonAdapter : ItemViewBinder<FlightListTabSortModel, FlightSortButtonAdapter.SortButtonViewHolder>() {

    /**
     * Shared by every row and read only when a press happens, so it may be set after binding;
     * while null, a long press only vibrates.
     */
    private var longClickListener: View.OnLongClickListener? = null

    fun setOnLongClickListener(listener: View.OnLongClickListener) {
        longClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SortButtonViewHolder {
        val v = inflater.inflate(R.layout.item_flight_list_sort_setting_btn, parent, false)
        return SortButtonViewHolder(v)
    }

    override fun onBindViewHolder(holder: SortButtonViewHolder, model: FlightListTabSortModel) {
        val context = holder.itemView.context
        holder.itemView.findViewById<TextView>(R.id.tvName).text = model.getName(context)

        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {

                val vibrator = GOMSApplication.appContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // Vibrates for 100 milliseconds through the application context, so no Activity is
                // needed here.
                vibrator.vibrate(100)

                longClickListener?.onLongClick(v)
                // The outer listener's result is ignored, and the press is always reported as not
                // consumed.
                return false
            }

        })

    }

    class SortButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
