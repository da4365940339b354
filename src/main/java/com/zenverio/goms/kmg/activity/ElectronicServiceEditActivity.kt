/*
 * Lets the user edit the service entries of a flight delay bill and hands them back to the caller.
 * start turns the flight info and service list into JSON extras and opens this screen for a
 * result. onCreate parses both back and shows the flight info first and the services after it in
 * one MultiTypeAdapter list. The clear button zeroes the F and Y person counts in place. Confirm
 * collects only the ServiceModel items and returns them as JSON under KEY_SERVICE_LIST with
 * RESULT_OK.
 */
package com.zenverio.goms.kmg.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenverio.android.ui.GsonUtils
import com.zenverio.goms.kmg.common.adapter.ElectronicServiceAdapter
import com.zenverio.goms.kmg.common.adapter.FlightInfoAdapter
import com.zenverio.goms.kmg.model.data.FlightDelayBillModel
import com.zenverio.goms.pvg.R
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_electronic_service_edit.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 电子单服务编辑界面
 */
class ElectronicServiceEditActivity : AppCompatActivity() {

    companion object {
        /**
         * Public because the caller reads the edited list back under this key;
         * FlightDelayBillActivity uses the same literal string.
         */
        const val KEY_SERVICE_LIST = "key_service_list"

        private const val KEY_FLIGHT_INFO = "key_flight_info"

        /**
         * Both models travel as JSON strings, and nullable arguments go to GsonUtils.toJson as
         * they are. The edited list arrives in the caller's onActivityResult with the given
         * requestCode.
         */
        fun start(activity: Activity, flightInfoModel: FlightDelayBillModel.FlightInfoModel?, serviceList: ArrayList<FlightDelayBillModel.ServiceModel>?, requestCode: Int) {
            val intent = Intent()
            intent.putExtra(KEY_FLIGHT_INFO, GsonUtils.toJson(flightInfoModel))
            intent.putExtra(KEY_SERVICE_LIST, GsonUtils.toJson(serviceList))

            intent.setClass(activity, ElectronicServiceEditActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_electronic_service_edit)

        titleLayout.findViewById<TextView>(R.id.title_name).text = getString(R.string.data_edit)
        titleLayout.findViewById<TextView>(R.id.title_text_right).text = getString(R.string.clear)

        val adapter = MultiTypeAdapter()
        val items = ArrayList<Any>()

        // 标题栏清除按钮事件
        titleLayout.findViewById<TextView>(R.id.title_text_right).setOnClickListener {
            // Changes the ServiceModel objects in place, so confirm later serializes these same
            // edited instances.
            for (item in items) {
                if (item is FlightDelayBillModel.ServiceModel) {
                    // Clearing resets only the F and Y person counts to 0; a null F or Y is
                    // skipped.
                    item.F?.person = 0
                    item.Y?.person = 0
                }

                adapter.notifyDataSetChanged()
            }
        }

        // 航班信息栏
        val jsonStr = intent.getStringExtra(KEY_FLIGHT_INFO)
        val flightInfo = GsonUtils.fromJson(jsonStr, FlightDelayBillModel.FlightInfoModel::class.java)
        // Added first so the flight info renders at the top; a null parse result just leaves the
        // header out.
        if (flightInfo != null) {
            items.add(flightInfo)
        }

        // 服务列表
        val serviceListJson = intent.getStringExtra(KEY_SERVICE_LIST)
        val serviceList = GsonUtils.fromJson<ArrayList<FlightDelayBillModel.ServiceModel>>(serviceListJson, object : TypeToken<ArrayList<FlightDelayBillModel.ServiceModel>>() {}.type)
        // Services follow the header; a null or empty list leaves only the flight info.
        if (!serviceList.isNullOrEmpty()) {
            items.addAll(serviceList)
        }

        // Each item class is registered so the adapter can pick a binder for it before the list is
        // attached.
        adapter.register(FlightDelayBillModel.FlightInfoModel::class.java, FlightInfoAdapter())
        adapter.register(FlightDelayBillModel.ServiceModel::class.java, ElectronicServiceAdapter())
        adapter.items = items
        recyclerView.adapter = adapter

        // 确认按钮
        btnConfirm.setOnClickListener {
            val intent = Intent()
            val items = ArrayList<Any>()
            // Walks the adapter's current items and keeps only services, so the FlightInfoModel
            // header is never returned.
            for (item in (recyclerView.adapter as MultiTypeAdapter).items) {
                if (item is FlightDelayBillModel.ServiceModel) {
                    items.add(item)
                }
            }
            // Zero services still return RESULT_OK with an empty JSON list, which
            // FlightDelayBillActivity ignores.
            intent.putExtra(KEY_SERVICE_LIST, GsonUtils.toJson(items))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

}
