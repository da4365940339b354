/*
 * Shows the process of one flight, named by the fid extra, as a pull-to-refresh list of process
 * nodes and outbound flight number rows, with a status header and a red envelope panel. onCreate
 * runs init, which wires views, binders and listeners, and then getHttpData fetches the flight
 * process on an IO thread and hands the result on the main thread to display. display fills the
 * header and picks the owned or full item list from the visibility toggle. It also sets up the
 * envelope panel through dealEnvelopeInfo and attaches a scroll listener that pins the outbound
 * flight number at the top. Envelope state lives in three fields that dealEnvelopeInfo writes and
 * showEnvelopeInfo reads, in some cases after a 1.5 second delay.
 */
package com.zenverio.goms.kmg.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.android.http.ServiceClient
import com.zenverio.goms.appfmk.base.ErrorHandler
import com.zenverio.goms.appfmk.observer.LoadingObserver
import com.zenverio.goms.appfmk.util.ViewUtils
import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.common.adapter.FlightProcessAdapter
import com.zenverio.goms.kmg.common.adapter.OutFlightNumViewBinder
import com.zenverio.goms.kmg.http.HttpClient
import com.zenverio.goms.kmg.model.api.IFlightApi
import com.zenverio.goms.kmg.model.json.FlightProcessModel
import com.zenverio.goms.kmg.model.json.OutFlightNumModel
import com.zenverio.goms.kmg.model.json.ProcessNodeModel
import com.zenverio.goms.kmg.model.json.RedEnvelopeModel
import com.zenverio.goms.kmg.model.json.StateModel
import com.zenverio.goms.kmg.util.ProcessNodeHelper
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.kmg.util.UiUtils
import com.zenverio.goms.pvg.R
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_flight_process.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Implements View.OnClickListener for the mode switch button and the envelope panel; other views
 * get their own listener objects in init.
 */
class FlightProcessActivity : ProcessBaseActivity(), View.OnClickListener {

    /**
     * Flight id read from the intent in init; it is sent with every request and passed on to the
     * envelope record screen.
     */
    private lateinit var fid: String
    /**
     * Last loaded model, null before the first success or after an empty response; the visibility
     * toggle reads its item lists.
     */
    private var mFlightProcessModel: FlightProcessModel? = null
    /**
     * Created in init; display later feeds this binder flight info, security check data and the
     * envelope listener, and onClick sets its mode.
     */
    private lateinit var mViewBinder: FlightProcessAdapter
    private lateinit var mOutFlightNumViewBinder: OutFlightNumViewBinder

    //红包相关
    private var mHadInitNodeRequestListener: Boolean = false

    /**
     * Amount the user has already collected, parsed from my_count_amount; a value above zero makes
     * showEnvelopeInfo choose the collected-amount layout.
     */
    private var hadGotEnvelope: Float = 0F
    /**
     * Envelopes left; showEnvelopeInfo prints it when above zero, and otherwise prints
     * allEnvelopeCount with the all-gone text.
     */
    private var surplusEnvelope: Int = 0
    private var allEnvelopeCount: Int = 0

    /**
     * Kept so that a later display can remove the previous listener before adding a new one, and
     * listeners do not pile up.
     */
    private var mOnScrollListener: RecyclerView.OnScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on while this window is visible.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_flight_process)
        // init must run first because it reads fid, which getHttpData sends.
        init()
        // MODE_BROWSE (1) doubles as the request type for a normal load; pull-to-refresh uses 2.
        getHttpData(FlightProcessActivity.MODE_BROWSE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // 100 is the request code that onClick uses to open the envelope record screen.
            resultCode == Activity.RESULT_OK && requestCode == 100 ->
                //请求网络并自动显示领取到的红包信息
                getHttpData(FlightProcessActivity.MODE_BROWSE)
        }
    }

    private fun init() {

        // The intent must carry KEY_FID, as set by getIntent, because fid is needed for every
        // request.
        fid = intent.getStringExtra(KEY_FID)
        mLayoutNoData = findViewById(R.id.layout_no_data)

        val ivDetail = findViewById<ImageView>(R.id.iv_detail)
        // Tints the detail icon white; SRC_IN keeps the icon's shape and replaces its colour.
        ivDetail.setColorFilter(ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN)

        btnSwitchMode.setOnClickListener(this)
        redEnvelopeLayout.setOnClickListener(this)

        UiUtils.trackEvent("Flight_Process_KMG")

        refresh_layout.disableWhenHorizontalMove(true)
        // This is the same TAG key that handleModel resets after each successful load, so the
        // header's last-update time follows real loads.
        refresh_layout.setLastUpdateTimeKey(TAG)
        refresh_layout.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Checks the recycler view rather than the passed content, so a pull starts only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Type 2 marks a pull-to-refresh; only this type calls refreshComplete when the
                // request ends.
                getHttpData(2)
            }
        })

        mViewBinder = FlightProcessAdapter(this)
        mOutFlightNumViewBinder = OutFlightNumViewBinder(recyclerView, false)
        // One adapter holds both row types, and each model class is routed to its own binder.
        mAdapter = MultiTypeAdapter()
        mAdapter.register(ProcessNodeModel::class.java, mViewBinder)
        mAdapter.register(OutFlightNumModel::class.java, mOutFlightNumViewBinder)
        recyclerView.adapter = mAdapter

        mViewBinder.setImageAddListener(mTakePhotoListener)

        mViewBinder.setLongClickListener(object : FlightProcessAdapter.OnNodeLongClickListener {
            override fun onNodeLongClick(clickView: View, itemModel: ProcessNodeModel, flightNum: String, planeNumAndParking: String) {
                // Long press opens a popup for the node, together with the flight number and
                // plane/parking text the binder received in display.
                popup(clickView, itemModel, flightNum, planeNumAndParking, mTakePhotoListener)
            }

        })


        btnVisibilty.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Selected shows only ownItems and unselected shows allItems; display applies the
                // same rule, so a reload keeps the chosen filter.
                btnVisibilty.isSelected = !btnVisibilty.isSelected
                mFlightProcessModel?.let {
                    val temp = if (btnVisibilty.isSelected) it.ownItems else it.allItems
                    mAdapter.items = temp
                    mAdapter.notifyDataSetChanged()

                }
            }
        })
    }

    /**
     * A null or empty number returns early and installs no listener.
     */
    private fun enableTopOutFlightNum(tv: String?) {
        if (tv.isNullOrEmpty()) return
        tvOutFlightNum.text = tv
        // Removes the listener left by an earlier display before a new one is added.
        if (mOnScrollListener != null) recyclerView.removeOnScrollListener(mOnScrollListener!!)
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Captured by the listener and kept between scroll events, so it holds the last decided
        // state; it starts as GONE.
        var visibility = View.GONE
        mOnScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstPos = linearLayoutManager.findFirstVisibleItemPosition()
                if (firstPos >= 0) {
                    // Reads the first visible row from the current item list; rows of any other
                    // type leave visibility as it was.
                    val item = mAdapter.items[firstPos]
                    if (item is OutFlightNumModel) {
                        visibility = View.VISIBLE
                    } else if (item is ProcessNodeModel) {
                        //出港节点才显示
                        visibility = if (item.in_or_out == "out") {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    // Only a change of state touches the view, so the pulse runs once each time
                    // the bar appears and not on every scroll event.
                    if (topOutFlightNumLayout.visibility != visibility) {
                        topOutFlightNumLayout.visibility = visibility
                        if (visibility == View.VISIBLE) {
                            // Scales the number from 1.0 to 1.3 and back on both axes together,
                            // over 500 ms.
                            val a1 = ObjectAnimator.ofFloat(tvOutFlightNum, "scaleX", 1.0F, 1.3F, 1.0F)
                            val a2 = ObjectAnimator.ofFloat(tvOutFlightNum, "scaleY", 1.0F, 1.3F, 1.0F)
                            val set = AnimatorSet()
                            set.play(a1).with(a2)
                            set.duration = 500
                            set.start()
                        }
                    }

                }
            }
        }
        recyclerView.addOnScrollListener(mOnScrollListener!!)
    }

    fun getHttpData(requestType: Int) {
        // Base params carry the user id from the store and this flight's fid; the extra params go
        // to buildParams separately.
        val params = HashMap<String, Any>()
        val preference = UserDataStore.getInstance()
        val uid = preference.uid
        params["uid"] = uid
        params["fid"] = fid
        val extraParams = HashMap<String, Any>()
        extraParams["get_re_info"] = "1"//是否需要返回红包信息
        // The request runs on an IO thread and results arrive on the main thread, where the views
        // are touched.
        ServiceClient.getRetrofit()
                .create(IFlightApi::class.java)
                .getFlightProcess(HttpClient.buildParams(params, extraParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : LoadingObserver<FlightProcessModel>(this, requestType == FlightProcessActivity.MODE_BROWSE) {
                    override fun onSuccess(t: FlightProcessModel?) {
                        handleModel(t)
                    }

                    override fun onFailure(t: Throwable) {
                        //列表不为空显示之前已经加载的数据列表
                        if (mAdapter.items != null && mAdapter.itemCount != 0) {
                            ErrorHandler.logAndShowError(this@FlightProcessActivity, t)
                        } else {
                            // With nothing loaded, the content is hidden and the no-data layout
                            // shows the error message.
                            mLayoutNoData.visibility = View.VISIBLE
                            layout_content.visibility = View.GONE
                            ViewUtils.showNoData(mLayoutNoData, ErrorHandler.getErrorMessage(this@FlightProcessActivity, t))
                        }
                        // Stops the pull-to-refresh header on failure as well, so it does not stay
                        // in the refreshing state.
                        if (requestType == 2) refresh_layout.refreshComplete()
                    }

                    private fun handleModel(model: FlightProcessModel?) {
                        display(model)
                        //更新刷新时间
                        UserDataStore.getInstance().resetTimestamp(TAG)
                        if (requestType == 2) refresh_layout.refreshComplete()
                    }
                })
    }


    private fun display(model: FlightProcessModel?) {
        // Stored before the null check, so an empty response clears the model and the visibility
        // toggle then does nothing.
        mFlightProcessModel = model
        if (model == null) {
            mLayoutNoData.visibility = View.VISIBLE
            layout_content.visibility = View.GONE
            ViewUtils.showNoData(mLayoutNoData)
            return
        }
        mLayoutNoData.visibility = View.GONE
        layout_content.visibility = View.VISIBLE
        setProcessDesc(model.process_desc)

        model.current_flight?.let {
            // 顶部航班号与机号、机位信息
            tvFlightNum.text = StringUtil.nullToEmpty(it.fnum)
            val p1 = StringUtil.nullToEmpty(it.aircraft_num)
            val p2 = StringUtil.nullToEmpty(it.parking_num)
            // Example: aircraft B1234 and parking 12 give "B1234/12" followed by the parking2
            // string; null parts become empty strings.
            val planeNumAndParking = p1 + "/" + p2 + getString(R.string.parking2)
            tvPlaneNumAndParking.text = planeNumAndParking
            mViewBinder.setFlightInfo(it.fnum, planeNumAndParking)
        }

        mViewBinder.setSecurityCheck(model.security_check_info)

        // Guarded by a flag, so the node binder gets its listener only once, however often display
        // runs.
        initNodeRequestListener()


        // Runs before ownItems or allItems are read below.
        model.initNodeItems()
        val temp = if (btnVisibilty.isSelected) model.ownItems else model.allItems
        mAdapter.items = temp
        mAdapter.notifyDataSetChanged()

        //红包
        redEnvelopeLayout.visibility = if (model.isRedEnvelopeEnable) View.VISIBLE else View.GONE
        // Passes false, so data from a load never shows the just-collected popup; within this
        // class, only the node listener can pass true.
        if (model.isRedEnvelopeEnable) dealEnvelopeInfo(model.red_envelop, false)


        model.out_flight?.run {
            // Skipped when out_flight is null.
            enableTopOutFlightNum(fnum)
        }

    }

    /**
     * 初始化节点的红包状态变化监听器，便于更新红包展示
     */
    private fun initNodeRequestListener() {
        //一个界面只设置一次
        if (mHadInitNodeRequestListener) {
            return
        }
        mHadInitNodeRequestListener = true
        val listener = object : ProcessNodeHelper.ProcessStateListener {

            override fun onStatesLoaded(states: List<StateModel>?) {
                //当节点信息加载后，设置更新节点状态
                setProcessDesc(states)
            }

            override fun onRedEnvelope(redEnvelopModel: RedEnvelopeModel, hadGetEnvelope: Boolean) {
                //红包状态变化时，更新红包展示
                dealEnvelopeInfo(redEnvelopModel, hadGetEnvelope)
            }
        }
        // The binder calls back here when node states load or an envelope changes.
        mViewBinder.setRedEnvelopeListener(listener)
    }

    fun dealEnvelopeInfo(envelopeModel: RedEnvelopeModel?, hadGetEnvelope: Boolean) {
        // Every call starts with all four envelope views hidden and then shows one of them.
        hideEnvelopeLayout()
        var showGotEnvelopLayout = true
        val envelopeInfo = envelopeModel?.red_envelope_info
        // Without envelope info only the no-envelope image shows and the counters are not used.
        if (envelopeInfo == null) {
            imgNoEnvelope.visibility = View.VISIBLE
            return
        } else {
            val amount = StringUtil.toDoubleSafe(envelopeInfo.get_amount)
            // The collected popup needs hadGetEnvelope together with a parsed amount above zero;
            // otherwise the summary shows at once.
            if (hadGetEnvelope && amount > 0) {
                //弹出提示领取了多少钱
                gotAEnvelope.visibility = View.VISIBLE
                tvGotAEnvelope.text = "${envelopeInfo.get_amount}"
            } else {
                showGotEnvelopLayout = false
            }

            hadGotEnvelope = StringUtil.toDoubleSafe(envelopeInfo.my_count_amount).toFloat()

            allEnvelopeCount = envelopeInfo.count_num


            // Example: count_num 10 and release_num 3 give 7 left; release_num 0 and surplus_num 4
            // give 4; if both are 0, all 10 count as left.
            surplusEnvelope = when {
                envelopeInfo.release_num > 0 -> allEnvelopeCount - envelopeInfo.release_num
                envelopeInfo.surplus_num > 0 -> envelopeInfo.surplus_num
                else -> allEnvelopeCount
            }
        }

        if (showGotEnvelopLayout) {
            //停留一点时间
            val window = window
            val view = window.decorView
            // The popup stays for 1.5 s before showEnvelopeInfo hides it and shows the summary;
            // the isFinishing check skips the update on a closing screen.
            view.postDelayed(object : Runnable {
                override fun run() {
                    if (!isFinishing) showEnvelopeInfo()
                }

            }, 1500)
        } else {
            showEnvelopeInfo()
        }
    }

    private fun showEnvelopeInfo() {
        hideEnvelopeLayout()
        // Example: 0 collected with 7 left shows the can-get layout with the surplus text; 2.5
        // collected with 0 left shows the amount and the all-gone text with the total.
        if (hadGotEnvelope > 0) {
            //显示领取到的金额数量
            hadGotEnvelopeLayout.visibility = View.VISIBLE
            tvHadGotEnvelope.text = StringUtil.formatAmount(hadGotEnvelope)
            if (surplusEnvelope > 0) {
                tvHadGotEnvelopeDescription.text = getString(R.string.surplus_envelope, surplusEnvelope)
            } else {
                tvHadGotEnvelopeDescription.text = getString(R.string.all_envelope_gone, allEnvelopeCount)
            }


        } else {
            //未领取的显示 还有多少个红包
            canGetEnvelopeNumLayout.visibility = View.VISIBLE
            if (surplusEnvelope > 0) {
                tvStartGetEnvelope.text = getString(R.string.surplus_envelope, surplusEnvelope)
            } else {
                tvStartGetEnvelope.text = getString(R.string.all_envelope_gone, allEnvelopeCount)
            }
        }
    }

    /**
     * Null or empty states leave the header unchanged. The first entry is the main status, with
     * its colour on both texts; a second entry, if present, fills the finished-nodes key and
     * count.
     */
    fun setProcessDesc(states: List<StateModel>?) {
        if (states != null && states.isNotEmpty()) {
            //设置主状态
            val main = states[0]
            val textColor = main.getTextColor()
            layout_content.findViewById<TextView>(R.id.tv_process_status).text = StringUtil.nullToEmpty(main.key)
            layout_content.findViewById<TextView>(R.id.tv_process_status_time).text = StringUtil.nullToEmpty(main.value)
            layout_content.findViewById<TextView>(R.id.tv_process_status).setTextColor(textColor)
            layout_content.findViewById<TextView>(R.id.tv_process_status_time).setTextColor(textColor)

            val sub = if (states.size > 1) states[1] else null
            //设置次要状态
            if (sub != null) {
                layout_content.findViewById<TextView>(R.id.tv_finished_nodes).text = StringUtil.nullToEmpty(sub.key)
                layout_content.findViewById<TextView>(R.id.tv_finished_nodes_count).text = StringUtil.nullToEmpty(sub.value)
            }
        }
    }

    /**
     * Called before every envelope redraw, so at most one envelope panel is visible.
     */
    private fun hideEnvelopeLayout() {
        gotAEnvelope.visibility = View.GONE
        hadGotEnvelopeLayout.visibility = View.GONE
        canGetEnvelopeNumLayout.visibility = View.GONE
        imgNoEnvelope.visibility = View.GONE
    }

    override fun onClick(v: View) {
        when (v) {

            // Selected means MODE_BROWSE with centred outbound flight numbers; unselected means
            // MODE_LIST aligned left, applied to both the rows and the pinned bar.
            btnSwitchMode -> {
                btnSwitchMode.isSelected = !btnSwitchMode.isSelected
                val mode = if (btnSwitchMode.isSelected) FlightProcessActivity.MODE_BROWSE else FlightProcessActivity.MODE_LIST
                mViewBinder.setMode(mode)
                val gravity = if (mode == FlightProcessActivity.MODE_LIST) Gravity.LEFT else Gravity.CENTER
                mOutFlightNumViewBinder.setGravity(gravity)
                (topOutFlightNumLayout as LinearLayout).gravity = gravity
                // The refresh layout's horizontal-move disabling is on in list mode and off in
                // browse mode.
                refresh_layout.disableWhenHorizontalMove(!btnSwitchMode.isSelected)
                // A full rebind, so existing rows pick up the new mode and gravity.
                mAdapter.notifyDataSetChanged()
            }

            // onActivityResult matches code 100 and reloads after an OK result.
            redEnvelopeLayout -> startActivityForResult(RedPacketRecordActivity.getIntent(this, fid), 100)
        }
    }


    companion object {
        const val MODE_LIST = 0
        const val MODE_BROWSE = 1
        /**
         * Private, so callers must build the intent through getIntent.
         */
        private const val KEY_FID = "key_fid"

        /**
         * Builds an explicit intent to this activity carrying the fid that init reads.
         */
        fun getIntent(context: Context, fid: String): Intent {
            val intent = Intent()
            intent.putExtra(KEY_FID, fid)
            intent.setClass(context, FlightProcessActivity::class.java)
            return intent
        }

    }
}
