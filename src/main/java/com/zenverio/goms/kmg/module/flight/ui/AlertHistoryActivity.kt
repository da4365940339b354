/*
 * Shows a read-only list of flight alerts passed in through the launching Intent. onCreate reads
 * the title and the parcelable "data" list, attaches a RefreshHandler, and hands the list to
 * AlertAdapter. The adapter inflates each row through data binding and keeps the binding as a view
 * tag. Its view holder reads that tag back, so convert can bind each FlightAlertBO without looking
 * up views again.
 */
package com.zenverio.goms.kmg.module.flight.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenverio.goms.appfmk.base.BaseActivity
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout
import com.zenverio.goms.kmg.binding.FlightAlertBinding
import com.zenverio.goms.kmg.model.json.FlightAlertBO
import com.zenverio.goms.kmg.module.flight.viewmodel.FlightListViewModel
import com.zenverio.goms.pvg.R

class AlertHistoryActivity : BaseActivity<FlightListViewModel>() {

    override fun obtainViewModel(): FlightListViewModel {
        return ViewModelProviders.of(this)
            .get(FlightListViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_activity_flight_log_msg)
        val title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.title_name).setText("$title/Alert History")
        findViewById<MyPtrFrameLayout>(R.id.refresh).setPtrHandler(RefreshHandler())
        // The "data" extra is required; if the list is missing, this line throws before the
        // adapter is built.
        val data: List<FlightAlertBO> =
            intent.getParcelableArrayListExtra<FlightAlertBO>("data")!!
        val adapter = AlertAdapter(R.layout.view_alert_item, data)
        findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
    }

    @SuppressLint("ResourceType")
    inner class AlertAdapter(layoutResId: Int, list: List<FlightAlertBO>) :
        BaseQuickAdapter<FlightAlertBO, AlertAdapter.AlertViewHolder>(layoutResId, list) {

        override fun convert(holder: AlertViewHolder?, item: FlightAlertBO?) {
            // With a null holder nothing is bound; a null item is passed on to the binding as is.
            var binding = holder?.getBinding()
            binding?.setFlightAlert(item)
        }

        override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
            val binding =
                DataBindingUtil.inflate<FlightAlertBinding>(
                    mLayoutInflater,
                    layoutResId,
                    parent,
                    false
                )
            val view = binding.root
            // The binding is stored under a resource id so that getBinding can fetch it from this
            // same row view later.
            view.setTag(R.id.AlertAdapterDataBinding, binding)
            return view
        }

        inner class AlertViewHolder(view: View) : BaseViewHolder(view) {
            @SuppressLint("ResourceType")
            fun getBinding(): FlightAlertBinding {
                // The cast holds for rows created by getItemView above, because they set this tag.
                return itemView.getTag(R.id.AlertAdapterDataBinding) as FlightAlertBinding
            }
        }
    }
}
