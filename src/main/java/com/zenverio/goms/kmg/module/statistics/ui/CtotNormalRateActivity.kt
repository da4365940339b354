/*
 * Loads one CTOT normal-rate record for the current day and shows it as the single row of a list,
 * or an empty or error view in its place. start() packs a date type and a status color into the
 * Intent, and onCreate reads both back. onCreate then sets up an adapter for the one model type
 * and calls getHttpData. The response goes to display, which chooses between the list and
 * noDataView. Tapping noDataView runs the same request again.
 */
package com.zenverio.goms.kmg.module.statistics.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.zenverio.android.http.ServiceClient
import com.zenverio.android.ui.DateFormatUtils
import com.zenverio.android.ui.RxHelper
import com.zenverio.goms.appfmk.base.ActivityBase
import com.zenverio.goms.appfmk.base.ErrorHandler
import com.zenverio.goms.appfmk.observer.LoadingObserver
import com.zenverio.goms.appfmk.util.ViewUtils
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.http.HttpClient
import com.zenverio.goms.kmg.model.api.IStatisticApi
import com.zenverio.goms.kmg.module.statistics.adapter.CtotNormalRateDelegate
import com.zenverio.goms.kmg.module.statistics.data.CtotNormalRateModel
import com.zenverio.goms.kmg.util.Utils
import com.zenverio.goms.pvg.R

import kotlinx.android.synthetic.main.activity_ctot_normal_rate.*

import me.drakeet.multitype.MultiTypeAdapter

import java.util.ArrayList
import java.util.HashMap

class CtotNormalRateActivity : ActivityBase() {

    companion object {
        private const val KEY_DATE_TYPE = "key_date_type"
        private const val KEY_AIRPORT_STATUS_COLOR = "key_airport_status_color"

        /**
         * Packs the date type and status color as extras under the keys above, which onCreate
         * reads back, then starts the screen from the given context.
         */
        fun start(context: Context, dateType: Int, statusColor: Int) {
            val intent = Intent(context, CtotNormalRateActivity::class.java)
            intent.putExtra(KEY_DATE_TYPE, dateType)
            intent.putExtra(KEY_AIRPORT_STATUS_COLOR, statusColor)
            context.startActivity(intent)
        }
    }

    /**
     * Holds at most one item after a successful load; its backing list is the ArrayList passed in
     * onCreate, which display casts back in order to add to it.
     */
    private lateinit var mAdapter: MultiTypeAdapter

    private var mDateType = 0

    private lateinit var noDataView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ctot_normal_rate)

        findViewById<TextView>(R.id.title_name).text = getString(R.string.ctot_normal_rate)

        // A missing extra falls back to 0, and that value is sent unchanged as date_type.
        mDateType = intent.getIntExtra(KEY_DATE_TYPE, 0)

        noDataView = findViewById(R.id.layout_no_data)
        // Tapping the empty or error view repeats the whole request, so the view also acts as a
        // retry.
        noDataView.setOnClickListener { getHttpData() }

        mAdapter = MultiTypeAdapter()
        mAdapter.setItems(ArrayList<Any>())
        mAdapter.register(CtotNormalRateModel::class.java, CtotNormalRateDelegate())
        recyclerView.adapter = mAdapter

        // Runs only after noDataView and the adapter are set, because both the failure callback
        // and display use them.
        getHttpData()

        // A missing extra gives 0, a fully transparent color int, for both the status bar and the
        // title bar.
        val color = intent.getIntExtra(KEY_AIRPORT_STATUS_COLOR, 0)
        setStatusBarColor(color)
        findViewById<View>(R.id.layoutTitle).setBackgroundColor(color)
    }

    private fun getHttpData() {
        val pathMap = HashMap<String, Any>()
        pathMap["uid"] = UserDataStore.getInstance().uid

        val queryMap = HashMap<String, Any>()
        // The date comes from the device clock, formatted year-month-day, so each request asks for
        // the current day only.
        queryMap["date"] = DateFormatUtils.format("yyyy-MM-dd", System.currentTimeMillis())
        queryMap["date_type"] = mDateType
        queryMap["device_id"] = Utils.getDeviceId()

        val observable = ServiceClient.getRetrofit().create(IStatisticApi::class.java)
                .getCtotNormalRate(HttpClient.buildParams(pathMap, queryMap))

        RxHelper.compose(observable)
                .subscribe(object : LoadingObserver<CtotNormalRateModel>(this, true) {
                    override fun onFailure(e: Throwable) {
                        noDataView.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE

                        // Replaces the list with a message built from the exception.
                        ViewUtils.setEmptyMessage(noDataView, ErrorHandler.getErrorMessage(this@CtotNormalRateActivity, e))
                    }

                    override fun onSuccess(data: CtotNormalRateModel?) {
                        display(data)
                    }
                })
    }

    private fun display(data: CtotNormalRateModel?) {
        // A null body counts as no data: the empty view appears in its default empty state rather
        // than with an error message.
        if (data == null) {
            noDataView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE

            ViewUtils.setEmptyVisible(noDataView)

        } else {
            noDataView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE

            // Clearing first keeps the list at one item when a retry succeeds; the cast only holds
            // because onCreate passed an ArrayList.
            mAdapter.items.clear()
            (mAdapter.items as ArrayList<Any>).add(data)
            mAdapter.notifyDataSetChanged()
        }
    }

}
