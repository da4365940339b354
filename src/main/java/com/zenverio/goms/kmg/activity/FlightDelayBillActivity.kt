/*
 * Shows one flight delay bill in a pull-to-refresh list, submits it, and asks before leaving with
 * unsaved changes. onCreate runs initView, which builds the view model from the bill id and binds
 * the layout, then display, which builds a bill model in code and makes it the adapter's single
 * item. mFlightDelayBillModel holds that same object, so service lists returned from
 * ElectronicServiceEditActivity change the bill that is shown and submitted. submit sends reason,
 * bill and signature and finishes on success. Back navigation checks isEdited, and both ways out
 * call deleteUselessSignature with whether the submit went through.
 */
package com.zenverio.goms.kmg.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders
import com.zenverio.android.http.ServiceClient
import com.zenverio.android.ui.GsonUtils
import com.zenverio.android.ui.RxHelper
import com.zenverio.goms.appfmk.base.ActivityBase
import com.zenverio.goms.appfmk.base.ErrorHandler
import com.zenverio.goms.appfmk.observer.LoadingObserver
import com.zenverio.goms.appfmk.util.ToastUtils
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.binding.ActivityFlightDelayBillBinding
import com.zenverio.goms.kmg.common.adapter.FlightDelayBillAdapter
import com.zenverio.goms.kmg.http.HttpClient
import com.zenverio.goms.kmg.model.api.IFlightApi
import com.zenverio.goms.kmg.model.data.FlightDelayBillModel
import com.zenverio.goms.kmg.model.viewmodel.FlightDelayBillViewModel
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.kmg.util.ViewModelFactories
import com.zenverio.goms.pvg.R
import com.google.gson.reflect.TypeToken
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.activity_flight_delay_bill.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 航延单
 */
class FlightDelayBillActivity : ActivityBase() {

    companion object {

        private const val KEY_BID = "key_bid"
        private const val KEY_FID = "key_fid"

        private const val KEY_FLIGHT_NUM = "key_flight_num"

        /**
         * onActivityResult handles only results carrying this request code; any other code is
         * ignored.
         */
        const val REQUEST_CODE = 10

    }

    // View Model
    private lateinit var mViewModel: FlightDelayBillViewModel
    /**
     * The bill on screen; submit, the back checks and onActivityResult all read or change this one
     * object.
     */
    private var mFlightDelayBillModel: FlightDelayBillModel? = null

    // RecyclerView Adapter
    private var mViewBinder: FlightDelayBillAdapter? = null
    /**
     * Created once in display and reused. mViewBinder, its binder, decides through isBillViewShown
     * whether back is handled.
     */
    private var mAdapter: MultiTypeAdapter? = null

    /**
     * Bill id from the Intent, 0 when absent; it keys the view model factory and is sent as bid on
     * submit.
     */
    private var mBid = 0
    /**
     * Flight id from the Intent, sent as fid on submit.
     */
    private var mFid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flight_delay_bill)
        initView()
        display()
    }

    private fun initView() {
        val intent = intent
        mBid = intent.getIntExtra(KEY_BID, 0)
        mFid = intent.getStringExtra(KEY_FID) // 航班 id
        // 创建 View Model
        val factory = ViewModelFactories.instance.createFlightDelayBillFactory(mBid)
        mViewModel = ViewModelProviders.of(this, factory).get(FlightDelayBillViewModel::class.java)
        // Inflating again through DataBindingUtil produces the binding that receives the view
        // model; this replaces the content set in onCreate.
        val binding = DataBindingUtil.setContentView<ViewDataBinding>(
            this, R.layout.activity_flight_delay_bill
        ) as ActivityFlightDelayBillBinding
        binding.setViewModel(mViewModel)
        val flightNum = getIntent().getStringExtra(KEY_FLIGHT_NUM)
        // A non-empty flight number becomes the formatted title; otherwise the generic bill title
        // is used.
        if (flightNum.isNullOrEmpty().not()) {
            binding.layoutTitle.findViewById<TextView>(R.id.title_name).text =
                StringUtil.formatFlightNumber(flightNum)
        }else {
            binding.layoutTitle.findViewById<TextView>(R.id.title_name).text = getString(R.string.flight_delay_bill)
        }

        refreshLayout.setLastUpdateTimeKey(TAG)
        refreshLayout.setPtrHandler(object : PtrDefaultHandler() {
            // Checks recyclerView rather than the given content view, so a pull only starts a
            // refresh when the list is at its top.
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                return super.checkCanDoRefresh(frame, recyclerView, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                mViewModel.getHttpData(this@FlightDelayBillActivity, 2)
            }
        })

        // 提交按钮
        btnSubmit.setOnClickListener { v: View? -> submit() }
    }

    // 显示航延单
    private fun display() {
        // 航延原因数据
        val reasons = ArrayList<FlightDelayBillModel.ReasonModel>()
        // 0..5 is inclusive, giving six reasons with ids 0 to 5, each labelled with its index.
        for (i in 0..5) {
            reasons.add(FlightDelayBillModel.ReasonModel("原因 $i", i))
        }

        // 需要显示的航延单
        val billModel = FlightDelayBillModel(
            FlightDelayBillModel.FlightInfoModel(
                "MU1111", "B2222", "合肥", "阜阳"
            ),
            reasons, 5, null, null
        )
        // Stored so submit and the back checks work on the same instance the adapter shows.
        mFlightDelayBillModel = billModel

        // 初始化 Adapter
        if (mAdapter == null) {
            mAdapter = MultiTypeAdapter()
            mViewBinder = FlightDelayBillAdapter()
            mAdapter!!.register(FlightDelayBillModel::class.java, mViewBinder!!)
            mAdapter!!.items = ArrayList<Any>()

            // 初始化 RecyclerView
            recyclerView.adapter = mAdapter
        }

        // 更新 Adapter
        mAdapter!!.items.clear()
        (mAdapter!!.items as ArrayList<FlightDelayBillModel>).add(billModel)
        mAdapter!!.notifyDataSetChanged()
    }

    private fun deleteUselessSignature(isSubmitSuccess: Boolean) {
        // Called with true after a successful submit and false when the user discards changes; a
        // null model makes this do nothing.
        mFlightDelayBillModel?.deleteUselessSignature(isSubmitSuccess)
    }

    // 提交航延单
    private fun submit() {
        // Nothing is sent when there is no bill or isEdited reports no change; a throttled toast
        // says so instead.
        if (mFlightDelayBillModel == null || mFlightDelayBillModel!!.isEdited().not()) {
            ToastUtils.showToastThrottled(getString(R.string.no_node_changed))
            return
        }
        val param: MutableMap<String, Any> = HashMap()
        val uid = UserDataStore.getInstance().uid
        param["uid"] = uid
        param["fid"] = mFid
        param["bid"] = mBid

        // 延误原因 ID
        param["reason_id"] = mFlightDelayBillModel!!.reason_id ?: -1

        // 延误费用单 JSON 字符串
        val delayBillData = if (mFlightDelayBillModel!!.delay_bill == null) "" else mFlightDelayBillModel!!.delay_bill
        val delayBill = GsonUtils.toJson(delayBillData)
        param["bill"] = delayBill

        // 签字信息
        val toJson = GsonUtils.toJson(mFlightDelayBillModel!!.getSignatureModel())
        param["sign"] = toJson

        // On success the user is told, unused signatures are removed with true and the screen
        // closes. A failure is logged and shown but leaves the screen open, so the user can try
        // again.
        RxHelper.schedule(ServiceClient.getRetrofit().create(IFlightApi::class.java).enterFlightDelayBill(HttpClient.buildParams(param, null)))
            .subscribe(object : LoadingObserver<Any?>(this@FlightDelayBillActivity, true) {
                override fun onSuccess(o: Any?) {
                    ToastUtils.showToastThrottled(getString(R.string.record_success))
                    deleteUselessSignature(true)
                    finish()
                }

                override fun onFailure(e: Throwable) {
                    ErrorHandler.logAndShowError(this@FlightDelayBillActivity, e)
                }
            })
    }

    // 检查航延单是否修改过
    private fun checkChangesOnBack() {
        // Without changes the screen closes at once. Otherwise only confirming the dialog discards
        // the edits, removes signatures with false and finishes; cancel keeps the screen as it is.
        if (mFlightDelayBillModel == null || mFlightDelayBillModel!!.isEdited().not()) {
            finish()
            return
        }
        AlertDialog.Builder(this@FlightDelayBillActivity)
            .setMessage(getString(R.string.have_change))
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(
                R.string.confirm
            ) { dialog: DialogInterface?, which: Int ->
                deleteUselessSignature(false)
                finish()
            }
            .create()
            .show()
    }

    //region 生命周期
    public override fun onBackPressed() {
        // While the binder's bill view is shown, back does nothing here. super.onBackPressed is
        // not called, so this method closes the screen only through checkChangesOnBack.
        if (mViewBinder == null || !mViewBinder!!.isBillViewShown) {
            checkChangesOnBack()
        }
    }

    /**
     * Applies the same rule to the title bar's back button.
     */
    override fun onBack(view: View?) {
        if (mViewBinder == null || !mViewBinder!!.isBillViewShown) {
            checkChangesOnBack()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results are handled; the list is read under the key
        // ElectronicServiceEditActivity writes as KEY_SERVICE_LIST.
        if (resultCode == RESULT_OK) {
            if (requestCode != REQUEST_CODE) {
                return
            }

            val serviceListJson = data?.getStringExtra("key_service_list")
            val serviceList = GsonUtils.fromJson<ArrayList<FlightDelayBillModel.ServiceModel>>(
                serviceListJson, object :
                    TypeToken<ArrayList<FlightDelayBillModel.ServiceModel>>() {}.type
            )

            // A null or empty list keeps the existing delay_bill unchanged.
            if (serviceList.isNullOrEmpty()) {
                return
            }
            // Replaces the bill's services and redraws the list so the new services show; with no
            // bill loaded, nothing changes.
            mFlightDelayBillModel?.let {
                it.delay_bill = serviceList
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    //endregion
}
