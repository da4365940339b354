/*
 * Shows the in/out execution condition for a date type, with pull-to-refresh and a two-sided
 * switch that changes what is requested. createIntent builds the launch Intent, and onCreate reads
 * its extras and wires the refresh layout, the switch and the adapter. Both the refresh layout and
 * the switch call initHttpData with a loading state. That state decides whether a dialog is shown
 * or the pull header is the only progress indicator. Requests made without a dialog are collected
 * in a CompositeDisposable that onDestroy disposes. display shows the model only when at least one
 * of its two lists has entries.
 */
package com.zenverio.goms.kmg.module.statistics.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import butterknife.ButterKnife

import com.zenverio.android.http.ServiceClient
import com.zenverio.goms.appfmk.base.ActivityBase
import com.zenverio.goms.appfmk.base.ErrorHandler
import com.zenverio.goms.appfmk.observer.LoadingObserver
import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.goms.appfmk.util.ViewUtils
import com.zenverio.goms.appfmk.view.TextSwitchButton
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.http.HttpClient
import com.zenverio.goms.kmg.model.api.IStatisticApi
import com.zenverio.goms.kmg.module.statistics.adapter.ExecuteConditionDelegate
import com.zenverio.goms.kmg.module.statistics.data.ExecuteConditionModel
import com.zenverio.goms.kmg.util.Utils
import com.zenverio.goms.pvg.R

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.activity_executive_condition.*

import me.drakeet.multitype.MultiTypeAdapter

import java.util.ArrayList
import java.util.HashMap

/****************************************************
 * 说明 ：运行实施情况
 ***************************************************/
class ExecuteConditionActivity : ActivityBase() {

    companion object {
        /**
         * These extra keys are shared by createIntent and onCreate, so both sides must use the
         * same strings.
         */
        private var KEY_DATE_TYPE = "key_json"
        private var KEY_AIRPORT_STATUS_COLOR = "key_airport_status_color"

        /**
         * Only builds the Intent; the caller decides how to start it.
         */
        fun createIntent(context: Context, dateType: Int, colorInt: Int): Intent {
            val intent = Intent(context, ExecuteConditionActivity::class.java)
            intent.putExtra(KEY_DATE_TYPE, dateType)
            intent.putExtra(KEY_AIRPORT_STATUS_COLOR, colorInt)
            return intent
        }

    }

    private lateinit var mAdapter: MultiTypeAdapter

    private var mDateType = 0

    /**
     * Created on first need in onSubscribe, and it stays null if every request so far showed the
     * loading dialog; onDestroy disposes it.
     */
    private var mCompositeDisposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_executive_condition)

        ButterKnife.bind(this)

        findViewById<ImageButton>(R.id.btnBack).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitleName).setText(R.string.implementation_status)

        mDateType = intent.getIntExtra(KEY_DATE_TYPE, 0)

        refreshLayout.setLastUpdateTimeKey(TAG)
        refreshLayout.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A pull may start only when recyclerView itself, rather than the content view
                // passed in, can be pulled down according to the library helper.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // A pull uses state 2, so no dialog appears and the pull header is the only
                // progress indicator.
                initHttpData(2)
            }
        })

        textSwitchButton.visibility = View.VISIBLE
        textSwitchButton.setTexts(getString(R.string.flight_in), getString(R.string.flight_out))
        // Starting on the right side means the first request sends is_in 0.
        textSwitchButton.selectRight()
        textSwitchButton.setOnSwitchListener(object : TextSwitchButton.OnSwitchListener {
            override fun onSwitch() {
                // Each switch reloads with the dialog and reads the side just selected when the
                // query is built.
                initHttpData(1)
            }
        })

        mAdapter = MultiTypeAdapter()
        mAdapter.register(ExecuteConditionModel::class.java, ExecuteConditionDelegate())
        // This list must stay an ArrayList because display casts it back in order to add the
        // model.
        mAdapter.items = ArrayList<Any>()
        recyclerView.adapter = mAdapter

        // First load: loadingState is 1 and the right side is selected, so the dialog shows and
        // is_in is 0.
        initHttpData(1)

        val colorInt = intent.getIntExtra(KEY_AIRPORT_STATUS_COLOR, 0)
        setStatusBarColor(colorInt)
        textSwitchButton.setSelectedColor(colorInt)
        findViewById<View>(R.id.layoutTitle).setBackgroundColor(colorInt)
    }

    // loadingState 1 shows the loading dialog, 2 is a pull-to-refresh
    private fun initHttpData(loadingState: Int) {
        val pathMap = HashMap<String, Any>()
        pathMap["uid"] = UserDataStore.getInstance().uid

        val queryMap = HashMap<String, Any>()
        queryMap["date_type"] = mDateType
        // is_in is 1 only while the left side is selected, and it is read at request time, so a
        // pull refresh keeps the current side.
        queryMap["is_in"] = if (textSwitchButton.isLeft()) 1 else 0
        queryMap["device_id"] = Utils.getDeviceId()

        ServiceClient.getRetrofit().create(IStatisticApi::class.java)
                .getInOutActualCondition(HttpClient.buildParams(pathMap, queryMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : LoadingObserver<ExecuteConditionModel>(this, loadingState == 1) {
                    override fun onFailure(e: Throwable) {

                        // Ending the pull indicator here as well as in onSuccess stops the header
                        // from staying open after a failed refresh.
                        refreshLayout.refreshComplete()

                        noDataLayout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE

                        e.printStackTrace()
                        // The message comes from the exception and is shown in noDataLayout, which
                        // takes the list's place.
                        ViewUtils.setEmptyMessage(noDataLayout, ErrorHandler.getErrorMessage(this@ExecuteConditionActivity, e))
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // without a loading dialog the request is disposed in onDestroy
                        if (!isShowLoadingDialog) {
                            if (mCompositeDisposable == null) {
                                mCompositeDisposable = CompositeDisposable()
                            }
                            // Only requests without a dialog, which are the pull refreshes, are
                            // tracked here, so leaving the screen during a pull cancels them.
                            mCompositeDisposable!!.add(d)
                        }
                    }

                    override fun onSuccess(data: ExecuteConditionModel?) {

                        refreshLayout.refreshComplete()

                        tvTime.visibility = View.VISIBLE
                        // Stamps the local time of this response as month/day hour:minute after
                        // the last-update label, even when display then finds no data.
                        tvTime.text = getString(R.string.last_update) + DateUtils.formatMillis("MM/dd HH:mm", System.currentTimeMillis())

                        display(data)

                    }
                })

    }

    private fun display(data: ExecuteConditionModel?) {
        // Empty only when the body is null or both lists are null or empty; for example, an empty
        // condition_data with one condition_percent entry still shows the list.
        if (data == null || ((data.condition_data == null || data.condition_data.isEmpty()) && (data.condition_percent == null || data.condition_percent.isEmpty()))) {
            noDataLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE

        } else {
            noDataLayout.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE

            // The cast relies on the ArrayList set in onCreate, and clearing before adding keeps
            // exactly one model in the list.
            val items = mAdapter.items as ArrayList<ExecuteConditionModel>
            items.clear()
            items.add(data)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pull refresh still running so its callbacks do not touch views after
        // destruction; requests that showed the dialog are not in this container.
        mCompositeDisposable?.dispose()
    }


}
