/*
 * Shows one flight's details and keeps them current while the screen is open. onViewCreated reads
 * the flight id from the arguments, observes the view model's flight-details LiveData and asks for
 * the first load. Each emission is stored in model and passed to display, which rebuilds the
 * segment pager, the airport strip, the info, cargo and neighbouring-flight panels, and every
 * click listener. More loads come from pull-to-refresh, a 30-second poll while resumed, and OK
 * results from the goods and electronic-process screens. display must set model and
 * depDeadLineTime before setFlightInfo and setExpandTime read them, and a one-shot flag limits the
 * related-task dialogs to the first load.
 */
package com.zenverio.goms.kmg.common.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import io.reactivex.Observable
import io.reactivex.Observer as RxObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import com.google.gson.reflect.TypeToken

import com.zenverio.android.ui.StringUtils
import com.zenverio.goms.appfmk.base.BaseVMFragment
import com.zenverio.goms.appfmk.base.FragmentBase.FragmentHttpErrorCallback
import com.zenverio.goms.appfmk.base.OnRecyclerItemClickListener
import com.zenverio.goms.appfmk.model.ModelHttpResponse
import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.goms.appfmk.util.ListUtil
import com.zenverio.goms.appfmk.util.Logger
import com.zenverio.goms.appfmk.util.ViewUtils
import com.zenverio.goms.appfmk.util.AndroidExtensionsKt
import com.zenverio.goms.appfmk.view.LabelView
import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout
import com.zenverio.goms.kmg.activity.ActivityAssociateFlightNew
import com.zenverio.goms.kmg.activity.ActivityFlightDetails
import com.zenverio.goms.kmg.activity.ActivitySendTask
import com.zenverio.goms.kmg.activity.ElectronicProcessActivity
import com.zenverio.goms.kmg.activity.FlightLogMsgActivity
import com.zenverio.goms.kmg.activity.FlightProcessActivity
import com.zenverio.goms.kmg.activity.FlightTrackActivity
import com.zenverio.goms.kmg.activity.GoodsActivity
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.binding.BaseFlightDetailBinding
import com.zenverio.goms.kmg.common.adapter.FlightSegmentPagerAdapter
import com.zenverio.goms.kmg.common.adapter.FlightStateAdapter
import com.zenverio.goms.kmg.common.dialog.ActionDialog
import com.zenverio.goms.kmg.api.ApiUrls
import com.zenverio.goms.kmg.http.HttpClient
import com.zenverio.goms.kmg.model.json.FlightAlertBO
import com.zenverio.goms.kmg.model.json.FlightDetailBillModel
import com.zenverio.goms.kmg.model.json.ModelFlightDetails
import com.zenverio.goms.kmg.model.json.ModelFlightTask
import com.zenverio.goms.kmg.model.json.ModelHttpResponseMsg
import com.zenverio.goms.kmg.model.json.ModelMsgResponse
import com.zenverio.goms.kmg.module.flight.viewmodel.FlightDetailViewModel
import com.zenverio.goms.kmg.module.flight.ui.AlertHistoryActivity
import com.zenverio.goms.kmg.module.process.ui.FlightProcessNewActivity
import com.zenverio.goms.kmg.util.AirportChecks
import com.zenverio.goms.kmg.util.AirportMoveView
import com.zenverio.goms.kmg.util.ComputingTimeUtil
import com.zenverio.goms.kmg.util.FlightActionMenu
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.kmg.view.InsideViewPager
import com.zenverio.goms.pvg.R

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import me.drakeet.multitype.MultiTypeAdapter

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 航班详情中的航段信息, 航班的 各种插件信息。
 */
class FragmentFlightDetail : BaseVMFragment<FlightDetailViewModel>() {

    //创建helper
    private var mAirportMoveHelper: AirportMoveView? = null

    /**
     * 是否启用航班图片动画, 只在第一次设置航段时启用。
     */
    private var mFlightImageAnimationEnable: Boolean = true


    /**
     * 航段翻页动画是否进行中
     */
    private var mAnimationActive: Boolean = false

    /**
     * Page index last chosen by the user, saved in onPageSelected. display reopens this page on
     * later loads instead of the default page. It stays null until the first page change.
     */
    private var mLastViewPagerItem: Int? = null

    private var mIsAttentionStatusChanged: Boolean = false

    /**
     * Set true as getTask starts, before its request returns, so later loads never ask for related
     * tasks again, even if the first request failed.
     */
    private var hasGetTask: Boolean = false

    /**
     * This flight's message for the send-event screen, written by each load of this fragment.
     */
    private var flightMsg: String? = null

    /**
     * Holds the most recent task-related request. Each of getTask, closeTaskConfirm and
     * confirmTask overwrites it, and confirmTask also passes it to showLoadingDialog.
     */
    private var mDisposable: Disposable? = null

    private var mOnRecyclerItemClickListener: OnRecyclerItemClickListener? = null

    /**
     * Assigned in the LiveData observer just before display runs. display and every helper it
     * calls read this field rather than their argument, so any of them called before the first
     * load throws UninitializedPropertyAccessException.
     */
    lateinit var model: ModelFlightDetails
    /**
     * Segments currently held by the pager. setFlightsSegments and display both replace it with
     * the latest model's segment list.
     */
    private var list: List<ModelFlightDetails.FlightSegmentsBean> = ArrayList()

    private lateinit var mContext: Context

    /**
     * Parsed from dep_deadline in display, before setFlightInfo runs. It is compared with
     * System.currentTimeMillis() / 1000 and divided by 60 to get minutes, so it is handled as
     * epoch seconds. It stays 0 until the first load.
     */
    var depDeadLineTime: Long = 0

    /**
     * Subscription of the 30-second polling interval. Each new subscription in onResume disposes
     * the one held here, and onStop disposes it.
     */
    private var disposable: Disposable? = null
    /**
     * Read on each use, so the release popup measures the minutes that remain now.
     */
    private val currentTime: Long get() = System.currentTimeMillis() / 1000 // 当前时间

    /**
     * Latest release-deadline popup. A new window replaces it each time one is shown, and
     * onDestroyView dismisses it so it does not outlive the view.
     */
    private var mPopWindow: PopupWindow? = null
    /**
     * Allows at most one release-deadline popup per pull-to-refresh cycle. It is cleared once the
     * popup shows and set again only in onRefreshBegin, so the 30-second polls do not show it
     * again.
     */
    private var isShowReleasePopupTips = true

    /**
     * Read from the "id" argument in onViewCreated. If that argument is missing it becomes an
     * empty string, and the loads are still made with it.
     */
    private lateinit var fid: String    //航班ID
    lateinit var rootView: View

    lateinit var databinding: BaseFlightDetailBinding

    /**
     * All other methods find their views through rootView, so none of them may run before this
     * inflation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        databinding = DataBindingUtil.inflate(inflater, R.layout.app_frag_flight_detail, container, false)
        rootView = databinding.root
        return rootView
    }

    // 发布情况弹出框
    private fun releaseSituationDialog() {
        // Shows a static dialog from its layout with no flight data in it. Only the confirm button
        // dismisses it, besides a back press or a touch outside.
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.view_release_situation_dialog, null)

        val dialog = ActionDialog(mContext)
        dialog.setView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        val confirmTextView = view.findViewById<Button>(R.id.confirm)
        confirmTextView.setOnClickListener { dialog.dismiss() }
    }

    //初始化View: 进度条，下拉刷新，航段翻页的设置
    private fun initView() {
        // Padding is cleared so the progress bar lines up with the views around it.
        rootView.findViewById<SeekBar>(R.id.processHorizontalSeekBar).setPadding(0, 0, 0, 0)
        val ptrFrameLayout = rootView.findViewById<PagerPtrLayout>(R.id.ptrFrameLayout)
        ptrFrameLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View, header: View?): Boolean {
                // Allows a pull-down only while the inner ScrollView is at its top, so a normal
                // scroll is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rootView.findViewById<ScrollView>(R.id.scrollView), header
                )
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Re-arms the release popup so the refreshed data can show it again.
                isShowReleasePopupTips = true
                detailViewModel.loadFlightDetails(fid, false)
            }

        })
        rootView.findViewById<InsideViewPager>(R.id.viewPagerFlightDetail).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Passes the scroll state and current page to the airport strip so it can settle
                // its moving marker when the drag ends.
                mAirportMoveHelper?.reset(state, rootView.findViewById<InsideViewPager>(R.id.viewPagerFlightDetail).currentItem)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mAirportMoveHelper?.onScroll(positionOffset)
            }

            override fun onPageSelected(position: Int) {
                // Locks swiping right after a page change. It unlocks after 200 ms, unless the
                // hint animation is running, in which case that animation's end or cancel callback
                // unlocks it.
                rootView.findViewById<InsideViewPager>(R.id.viewPagerFlightDetail).setScrollEnable(false)
                if (!mAnimationActive) {
                    rootView.findViewById<InsideViewPager>(R.id.viewPagerFlightDetail).postDelayed({ rootView.findViewById<InsideViewPager>(R.id.viewPagerFlightDetail).setScrollEnable(true) }, 200)
                }
                mLastViewPagerItem = position
                //通知航班图帮助更新进度
                mAirportMoveHelper?.onIndexChanged(position)
            }
        })
    }

    /**
     * Reads the follow state from the label's text, compared ignoring case with the followed and
     * follow-flight strings. It syncs isSelected with that text. It returns true only for the
     * followed text, so any other text counts as not followed.
     */
    private fun isFlightAttention(): Boolean {
        if (getString(R.string.had_attention).equals(rootView.findViewById<TextView>(R.id.attention).text.toString(), true)) {
            rootView.findViewById<TextView>(R.id.attention).isSelected = true
        } else if (getString(R.string.attention_flight).equals(rootView.findViewById<TextView>(R.id.attention).text.toString(), true)) {
            rootView.findViewById<TextView>(R.id.attention).isSelected = false
        }
        return getString(R.string.had_attention).equals(rootView.findViewById<TextView>(R.id.attention).text.toString(), true)
    }

    /**
     * Called with the wanted new state. true sends a follow request and false sends an unfollow
     * request. Only on success does setupAttention change the label, and that label is what the
     * next isFlightAttention call reads. Nothing happens when flight_info is null.
     */
    private fun getAttentionHttpData(isAttention: Boolean) {
        model.flight_info?.let {
            if (isAttention) {
                var menu = FlightActionMenu(activity as Activity)
                menu.setAttention(it!!.fid, object : FlightActionMenu.ActionMenuCallback {
                    override fun onSuccess() {
                        setupAttention(isAttention)
                        mIsAttentionStatusChanged = true
                    }
                })
            } else {
                var menu = FlightActionMenu(activity as Activity)
                menu.cancelAttention(model.flight_info.fid, object : FlightActionMenu.ActionMenuCallback {
                    override fun onSuccess() {
                        setupAttention(isAttention)
                        mIsAttentionStatusChanged = true
                    }
                })
            }
        }
    }

    /**
     * 关注或取消关注
     */
    private fun setupAttention(isAttention: Boolean) {
        // The text set here is the state that isFlightAttention reads back. Changing these string
        // resources changes how the state is detected as well as how it looks.
        if (isAttention) {
            rootView.findViewById<TextView>(R.id.attention).text = getString(R.string.had_attention)
            rootView.findViewById<TextView>(R.id.attention).setTextColor(resources.getColor(R.color.bg_ff7f66))
            rootView.findViewById<TextView>(R.id.attention).setDrawingCacheBackgroundColor(mContext.resources.getColor(R.color.bg_ff7f66))
            rootView.findViewById<TextView>(R.id.attention).isSelected = true
        } else {
            rootView.findViewById<TextView>(R.id.attention).text = getString(R.string.attention_flight)
            rootView.findViewById<TextView>(R.id.attention).setTextColor(resources.getColor(R.color.text_ff42424a))
            rootView.findViewById<TextView>(R.id.attention).isSelected = false
        }
    }

    /**
     * Does nothing unless flight_info is present and there is at least one segment. The animation
     * flag is read for this adapter and then cleared, so the flight image animation runs only for
     * the first adapter ever built.
     */
    private fun setFlightsSegments(b: ModelFlightDetails) {
        if (b.flight_info != null && b.flight_segments != null && !b.flight_segments.isEmpty()) {
            list = b.flight_segments
            rootView.findViewById<InsideViewPager>(R.id.viewPagerFlightDetail).adapter = FlightSegmentPagerAdapter(mContext, list, b, mFlightImageAnimationEnable)

            mFlightImageAnimationEnable = false

            val mList = ArrayList<String>()
            for (i in list.indices) {
                if (i == 0) {
                    mList.add(getAirportNameShow(list[i].forg_info))
                }
                mList.add(getAirportNameShow(list[i].fdst_info))
            }

            //跳转雷达图界面
            rootView.findViewById<FrameLayout>(R.id.radar).setOnClickListener(object : View.OnClickListener {
                // Opens the track screen for the segment on the page shown at click time, not the
                // page shown when the listener was attached.
                override fun onClick(p0: View?) {
                    FlightTrackActivity.start(mContext, b.flight_info,
                            b.flight_segments[rootView.findViewById<InsideViewPager>(R.id.viewPagerFlightDetail).currentItem])
                }
            })
        }
    }

    /**
     * Builds an airport label from the Chinese name. A null, empty or literal "null" name becomes
     * "--". A name longer than four characters keeps its first four and gets "...", so a
     * six-character name shows four characters plus "...". Type 3 adds the alternate suffix and
     * type 4 adds the back suffix.
     */
    private fun getAirportNameShow(data: ModelFlightDetails.FlightSegmentsBean.ForgInfoBean): String {
        var name = if (data.airport_name_cn != null && data.airport_name_cn != "" && data.airport_name_cn != "null")
            if (data.airport_name_cn!!.length > 4)
                data.airport_name_cn!!.substring(0, 4) + "..."
            else
                data.airport_name_cn
        else
            "--"
        if (data.airport_type == 3)
            name = name + "(" + getString(R.string.alternate_2) + ")"
        if (data.airport_type == 4)
            name = name + "(" + getString(R.string.back) + ")"

        return name!!
    }


    /**
     * An outbound flight shows its previous flight and an inbound flight shows its next flight.
     * Any other in_or_out value leaves these views as they were. A missing status code is passed
     * on as -1.
     */
    private fun setPrevAndAfterFlight(b: ModelFlightDetails) {
        val prevOrAfter: String?
        val prevOrAfterFnum: String?
        val nextOrBeforeFltState: String?
        if ("out" == b.flight_info.in_or_out) {
            prevOrAfter = mContext.getString(R.string.flight_in_type_two)
            prevOrAfterFnum = b.prev_flight?.fnum
            nextOrBeforeFltState = StringUtil.getFlightStatusText(mContext,
                    b.prev_flight?.flight_status_code ?: -1)
            rootView.findViewById<TextView>(R.id.preOrAfterText).text = prevOrAfter
            rootView.findViewById<TextView>(R.id.tvFlightNum).text = StringUtil.dealString(prevOrAfterFnum)
            rootView.findViewById<TextView>(R.id.tvFlightState).text = nextOrBeforeFltState
            rootView.findViewById<LinearLayout>(R.id.flightNumLayout)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            val fid = b.prev_flight?.fid
                            // Opens the details screen again for the linked flight only when it
                            // has a non-empty fid. Otherwise it shows a toast.
                            if (fid != null && fid.isNotEmpty()) {
                                startActivity(ActivityFlightDetails.getIntent(mContext, b.prev_flight.fid))

                            } else {
                                Toast.makeText(context, "Empty fid", Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
        } else if ("in" == b.flight_info.in_or_out) {
            prevOrAfter = mContext.getString(R.string.flight_out_type_two)
            prevOrAfterFnum = b.after_flight?.fnum
            nextOrBeforeFltState = StringUtil.getFlightStatusText(mContext,
                    b.after_flight?.flight_status_code ?: -1)
            rootView.findViewById<TextView>(R.id.preOrAfterText).text = prevOrAfter
            rootView.findViewById<TextView>(R.id.tvFlightNum).text = StringUtil.dealString(prevOrAfterFnum)
            rootView.findViewById<TextView>(R.id.tvFlightState).text = nextOrBeforeFltState
            rootView.findViewById<LinearLayout>(R.id.flightNumLayout)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            val fid = b.after_flight?.fid
                            if (fid != null && fid.isNotEmpty()) {
                                startActivity(ActivityFlightDetails.getIntent(mContext, b.after_flight.fid))

                            } else {
                                Toast.makeText(context, "Empty fid", Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
        }
    }

    @SuppressLint("NewApi")
    private fun setFlightInfo(b: ModelFlightDetails) {
        if (b.flight_info == null) {
            return
        }

        //更新状态

        rootView.findViewById<TextView>(R.id.statusShow).text = b.flight_info.status_show

        rootView.findViewById<TextView>(R.id.logShow).text = if (TextUtils.isEmpty(b.flight_info.log_show)) mContext.getString(R.string.flight_log) else b.flight_info.log_show

        // Shows the flight's percent on the seek bar. The listener below puts that value back on
        // every change, so a user drag cannot move the bar.
        rootView.findViewById<SeekBar>(R.id.processHorizontalSeekBar).progress = b.flight_info.flight_percent
        rootView.findViewById<SeekBar>(R.id.processHorizontalSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, fromUser: Boolean) {
                rootView.findViewById<SeekBar>(R.id.processHorizontalSeekBar).progress = b.flight_info.flight_percent
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        rootView.findViewById<TextView>(R.id.logShow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(mContext.let { FlightLogMsgActivity.getIntent(it, b.flight_info.fid, b.flight_info.funm) })
            }
        })
        if (TextUtils.isEmpty(b.flight_info.delay_reason)) {
            rootView.findViewById<TextView>(R.id.delayReason).visibility = View.GONE
        } else {
            rootView.findViewById<TextView>(R.id.delayReason).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.delayReason).text = getContext()!!.resources.getString(R.string.delay_reason) + b.flight_info.delay_reason
        }

        // Joins the control entries one per line, with no newline at the start or end.
        if (b.flight_info.ctrl_list != null && !b.flight_info.ctrl_list.isEmpty()) {
            var content = ""
            for (str in b.flight_info.ctrl_list) {
                if (content.isNotEmpty()) content += "\n"
                content += str
            }
            requireView().findViewById<TextView>(R.id.ctrl).visibility =
                    if (content.isEmpty()) View.GONE else View.VISIBLE
            rootView.findViewById<TextView>(R.id.ctrl).text = content
        } else {
            rootView.findViewById<TextView>(R.id.ctrl).visibility = View.GONE
        }
        if (b.flight_info.attention_info != null) {
            setupAttention(b.flight_info.attention_info.isIs_flight_attention)
        }
        if ("out" == b.flight_info?.in_or_out) {
            rootView.findViewById<LabelView>(R.id.baggageTurnable).setLabel(R.string.boarding_gate_type_two)
            rootView.findViewById<LabelView>(R.id.baggageTurnable).setContent(StringUtil.dealString(b.flight_info.gate))
            rootView.findViewById<LinearLayout>(R.id.releaseSituation).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    releaseSituationDialog()
                }
            })

            // The deadline in seconds is multiplied by 1000 for DateUtils.format, which takes
            // milliseconds, and shown as HH:mm.
            rootView.findViewById<TextView>(R.id.releaseSituationTime).text = StringUtil.dealString(DateUtils.format("HH:mm", StringUtils.toMillis(b.flight_info.dep_deadline) * 1000))

            rootView.findViewById<LabelView>(R.id.parking).setGravity(Gravity.CENTER)
            rootView.findViewById<LinearLayout>(R.id.layout_gsot).setOnClickListener {
                showGsotDialog()
            }
            var gsotLeftTime = 0L
            if (StringUtil.isNotEmpty(b.flight_info?.dep_deadline)) {
                val lateFly = rootView.findViewById<TextView>(R.id.lateFly)
                lateFly.visibility = if (AirportChecks.isHghAirport()) View.GONE else View.VISIBLE
                val curLong = System.currentTimeMillis() / 1000
                // After departure (actual_time > 0) the text compares the actual time with the
                // deadline: later shows delay minutes in yellow and earlier shows early minutes in
                // green. For example, 1000 s late shows 16, because integer division drops the
                // remainder. An exact match updates nothing.
                if (b.flight_segments[0].forg_info.actual_time > 0) {
                    if (b.flight_segments[0].forg_info.actual_time - depDeadLineTime > 0) {

                        rootView.findViewById<TextView>(R.id.lateFly).text =
                                String.format(
                                        getContext()!!.resources.getString(R.string.delay_minute),
                                        (b.flight_segments[0].forg_info.actual_time - depDeadLineTime) / 60)

                        rootView.findViewById<TextView>(R.id.lateFly).setTextColor(getContext()!!
                                .resources.getColor(R.color.yellow_e49205))
                    } else if (b.flight_segments[0].forg_info.actual_time - depDeadLineTime < 0) {

                        rootView.findViewById<TextView>(R.id.lateFly).text = String.format(
                                getContext()!!.resources.getString(R.string.earlier_minute),
                                Math.abs(b.flight_segments[0].forg_info.actual_time - depDeadLineTime) / 60)

                        rootView.findViewById<TextView>(R.id.lateFly).setTextColor(getContext()!!
                                .resources.getColor(R.color.green_05b386))
                    }
                } else {
                    // Before departure the text compares the current time with the deadline:
                    // before it shows minutes remaining, at it shows "current", and after it shows
                    // minutes over in yellow.
                    if (curLong - depDeadLineTime < 0) {
                        rootView.findViewById<TextView>(R.id.lateFly).text = String.format(
                                getContext()!!.resources.getString(R.string.after_minute),
                                (depDeadLineTime - curLong) / 60)

                        rootView.findViewById<TextView>(R.id.lateFly).setTextColor(getContext()!!
                                .resources.getColor(R.color.text_9f9f9f))
                    } else if (curLong == depDeadLineTime) {
                        rootView.findViewById<TextView>(R.id.lateFly).text =
                                getContext()!!.resources.getString(R.string.current)

                        rootView.findViewById<TextView>(R.id.lateFly).setTextColor(getContext()!!
                                .resources.getColor(R.color.text_9f9f9f))
                    } else if (curLong - depDeadLineTime > 0) {

                        rootView.findViewById<TextView>(R.id.lateFly).text = String.format(
                                getContext()!!.resources.getString(R.string.over_minute),
                                (curLong - depDeadLineTime) / 60)

                        rootView.findViewById<TextView>(R.id.lateFly).setTextColor(getContext()!!
                                .resources.getColor(R.color.yellow_e49205))
                    }
                }
            }


            // GSOT 倒计时
            if (b.flight_segments.isNotEmpty()) {
                // The GSOT countdown uses the last segment's departure time. Once that segment has
                // departed, "--" is shown. Otherwise it shows the whole minutes to the deadline,
                // truncated toward zero: 90 s shows "1m" and -90 s shows "-1m". The text turns
                // yellow when the deadline is at or past zero.
                if (b.flight_segments.last().forg_info.actual_time > 0) {
                    requireView().findViewById<TextView>(R.id.tv_gsot).text = "--"
                } else {
                    gsotLeftTime = depDeadLineTime - System.currentTimeMillis() / 1000
                    context?.let {
                        requireView().findViewById<TextView>(R.id.tv_gsot).setTextColor(
                                if (gsotLeftTime > 0) it.getColor(R.color.text_ff42424a)
                                else it.getColor(R.color.yellow_e49205)
                        )
                    }
                    requireView().findViewById<TextView>(R.id.tv_gsot).text =
                            String.format("%dm", gsotLeftTime / 60)
                }
            }
        } else if ("in" == b.flight_info?.in_or_out) {
            rootView.findViewById<LabelView>(R.id.baggageTurnable)
                    .setLabel(R.string.baggage_turntable)
            rootView.findViewById<LabelView>(R.id.baggageTurnable)
                    .setContent(StringUtil.dealString(b.flight_info.baggage_turntable))
        }

        rootView.findViewById<LabelView>(R.id.parking).setContent(StringUtil.dealString(b.flight_info.parking))
        rootView.findViewById<LabelView>(R.id.runway).setContent(StringUtil.dealString(b.flight_info.runway))
        // The bill panel shows only when electronic_bill_status is present. Its click opens the
        // electronic process screen for a result, and an OK result makes onActivityResult reload
        // the details.
        val hasBill = b.flight_info.electronic_bill_status != null
        val bill = requireView().findViewById<LinearLayout>(R.id.flightDetailBillLayout)
        bill.visibility = if (hasBill) View.VISIBLE else View.GONE
        if (hasBill) {
            if (b.flight_info.electronic_bill_status.getElectronic_bill_groups() != null) {
                setElectronicProcessStatus(b.flight_info.electronic_bill_status.getElectronic_bill_groups()!!)
            }
            requireView().findViewById<LinearLayout>(R.id.flightDetailBillLayout)
                    .setOnClickListener {
                        startActivityForResult(
                                ElectronicProcessActivity.getStartIntent(context!!, fid, b.flight_info.funm),
                                ELECTRONIC_CODE
                        )
                    }
        }
        // Release times belong only to outbound flights. setExpandTime reads model, so model must
        // already point at this same data.
        if ("out" == b.flight_info?.getIn_or_out()) {
            rootView.findViewById<View>(R.id.releaseTime).visibility = View.VISIBLE
            setExpandTime()
        } else if ("in" == b.flight_info?.getIn_or_out()) {
            rootView.findViewById<View>(R.id.releaseTime).visibility = View.GONE

        }

        // Route waypoints are joined with "/", with each value passed through dealString first.
        if ((b.flight_info.way_point_info?.size ?: 0) > 0) {
            rootView.findViewById<LinearLayout>(R.id.wayPointInfo).visibility = View.VISIBLE
            val builder = StringBuffer()
            for (point in b.flight_info.way_point_info) {
                if (builder.isNotEmpty()) builder.append("/")
                builder.append(StringUtil.dealString(point.value))
            }
            rootView.findViewById<TextView>(R.id.tv_flight_route).text = builder.toString()
        } else {
            rootView.findViewById<LinearLayout>(R.id.wayPointInfo).visibility = View.GONE
        }
    }

    /**
     * 电子流转状态显示
     */
    private fun setElectronicProcessStatus(states: List<FlightDetailBillModel.StateModel>) {
        // The finished or unfinished title comes from model, not from the states argument. The
        // recycler's layout manager is cast to GridLayoutManager, so the layout must give it one,
        // and here it is set to 4 columns.
        rootView.findViewById<TextView>(R.id.tvSwaBill).text = getString(R.string.electronic_process) + "：" +
                getString(if (model.flight_info.electronic_bill_status.getElectronic_bill_is_complete()) R.string.finished else R.string.unfinished)
        val adapter = MultiTypeAdapter()
        adapter.setItems(states)

        adapter.register(FlightDetailBillModel.StateModel::class.java, FlightStateAdapter())
        (rootView.findViewById<RecyclerView>(R.id.swaBillRecyclerView).layoutManager as GridLayoutManager).spanCount = 4
        rootView.findViewById<RecyclerView>(R.id.swaBillRecyclerView).setAdapter(adapter)
    }

    /**
     * 任务关联
     */
    private fun getTask() {
        // Requests the tasks linked to this user and flight. The flag is set first so that
        // display's check blocks every later call.
        hasGetTask = true
        val map = HashMap<String, String>()
        map["uid"] = UserDataStore.getInstance().uid
        map["fid"] = fid
        mDisposable = HttpClient.request(ApiUrls.getRelationalTask(), map, null, object : TypeToken<List<ModelFlightTask>>() {})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : FragmentHttpErrorCallback<ModelHttpResponse>(4, false) {
                    override fun onResult(data: Any?) {
                        super.onResult(data)
                        // One dialog per task, in list order; a null or empty result opens none.
                        (data as? List<*>)?.forEach { if (it is ModelFlightTask) taskDialog(it) }
                    }
                }) as Disposable
    }

    /**
     * 任务关闭弹窗
     */
    private fun taskDialog(rooms: ModelFlightTask) {
        // Shows one task. send_time is in seconds and is multiplied by 1000 for formatting.
        // Cancelling by touching outside is turned off, but the back key still closes the dialog.
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_flight_task_dialog, null)
        val content = view.findViewById<TextView>(R.id.tv_content)
        content.text = StringUtil.displayText(rooms.content)
        val content2 = view.findViewById<TextView>(R.id.tv_department)
        content2.text = StringUtil.displayText(rooms.send_department_cn)
        val content3 = view.findViewById<TextView>(R.id.tv_time)
        content3.text = DateUtils.formatHourAndDay(rooms.send_time * 1000, true)
        val builder = AlertDialog.Builder(mContext)
        builder.setView(view)
        val c = builder.show()!!
        c.setCanceledOnTouchOutside(false)
        c.setCancelable(true)

        // For need_confirm 0, one close button sends the read feedback and closes the dialog right
        // away without waiting for the reply. Any other value shows cancel and confirm, and
        // confirm waits for the server's reply.
        if (rooms.need_confirm == 0) {
            val btn = view.findViewById<View>(R.id.btn_close)
            btn.visibility = View.VISIBLE
            btn.setOnClickListener {
                closeTaskConfirm(rooms.info_id.toString())
                c.dismiss()
            }
        } else {
            view.findViewById<LinearLayout>(R.id.layout_confirm).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.btn_cancel).setOnClickListener { c.dismiss() }
            view.findViewById<Button>(R.id.confirm).setOnClickListener {
                confirmTask(rooms.info_object_id, c)
            }
        }

    }


    /**
     * Sends the read feedback for info_id. The reply is handled only by the base error callback,
     * so no result reaches the screen from here.
     */
    private fun closeTaskConfirm(id: String) {
        val map = HashMap<String, String>()
        map["uid"] = UserDataStore.getInstance().uid
        map["info_id"] = id
        mDisposable = HttpClient.request(ApiUrls.readInfoFeedback(), map, null, ModelMsgResponse::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(FragmentHttpErrorCallback<ModelHttpResponse>(4, false)) as Disposable

    }

    /**
     * Sends the confirmation for info_object_id. The loading dialog is tied to this request's
     * disposable, and the task dialog closes only when the callback's code is 0.
     */
    private fun confirmTask(id: Int, dialog: AlertDialog) {
        val map = HashMap<String, String>()
        map["uid"] = UserDataStore.getInstance().uid
        map["info_object_id"] = id.toString()
        mDisposable = HttpClient.request(ApiUrls.confirmInfoFeedback(), map, null, ModelHttpResponseMsg::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : FragmentHttpErrorCallback<ModelHttpResponse>(1, true) {
                    override fun onResult(data: Any?) {
                        super.onResult(data)
                        // Only code 0 closes the dialog and confirms; otherwise it stays open.
                        if (code == 0) {
                            dialog.dismiss()
                            Toast.makeText(mContext, getString(R.string.confirmed), Toast.LENGTH_LONG).show()
                        }
                    }
                }) as Disposable

        showLoadingDialog(mDisposable)
    }


    /**
     * 配载
     */
    private fun setFlightCargo(b: ModelFlightDetails) {
        // Does nothing without cargo data. Each of the three labels reads as name(total)unit, and
        // a missing total passes through dealString.
        if (b.flight_cargo == null) {
            return
        }

        //旅客
        rootView.findViewById<View>(R.id.guestLabel).findViewById<TextView>(R.id.textName).text = getString(R.string.passenger) +
                "(" + StringUtil.dealString(b.flight_cargo.passenger_total) + ")" + getString(R.string.person)
        rootView.findViewById<View>(R.id.guestLabel).findViewById<ImageView>(R.id.image).setImageDrawable(resources.getDrawable(R.mipmap.ic_fd_passenger))
        //货物
        rootView.findViewById<View>(R.id.goodsLabel).findViewById<TextView>(R.id.textName).text = getString(R.string.goods_mail_luggage) +
                "(" + StringUtil.dealString(b.flight_cargo.cargo_total) + ")" + getString(R.string.piece)
        rootView.findViewById<View>(R.id.goodsLabel).findViewById<ImageView>(R.id.image).setImageDrawable(resources.getDrawable(R.mipmap.ic_fd_luggage))
        //机组
        rootView.findViewById<View>(R.id.aircrewLabel).findViewById<TextView>(R.id.textName).text = getString(R.string.aircrew) +
                "(" + StringUtil.dealString(b.flight_cargo.crew_total) + ")" + getString(R.string.person)
        rootView.findViewById<View>(R.id.aircrewLabel).findViewById<ImageView>(R.id.image).setImageDrawable(resources.getDrawable(R.mipmap.ic_fd_crew))
    }

    private fun setExpandTime() {
        // Reads computing_data from model and calls isEmpty on it, so the list must not be null.
        // COBT and CTOT are seconds, multiplied by 1000 and shown as HHmm.
        if (!model.flight_info.computing_data.isEmpty()) {
            rootView.findViewById<TextView>(R.id.tvCobtTime).text =
                    StringUtil.dealString(DateUtils.format(
                            "HHmm",
                            ComputingTimeUtil.getCobtTime(model.flight_info.computing_data) * 1000))
            rootView.findViewById<TextView>(R.id.tvCtotTime).text =
                    StringUtil.dealString(DateUtils.format(
                            "HHmm",
                            ComputingTimeUtil.getCtotTime(model.flight_info.computing_data) * 1000))

            // The CTOT status shows only when CTOT is positive, the deadline string is not empty
            // and the first segment has not departed. For example, a CTOT 600 s after the deadline
            // shows the later text with 10 minutes in yellow.
            if (ComputingTimeUtil.getCtotTime(model.flight_info.computing_data) > 0) {
                // ctot time status
                if (model.flight_info.dep_deadline != "") {
                    // 离港后不显示状态
                    if (model.flight_segments[0].forg_info.actual_time <= 0) {
                        requireView().findViewById<TextView>(R.id.tvCtotTimeStatus).visibility = View.VISIBLE
                        val ctot = ComputingTimeUtil.getCtotTime(model.flight_info.computing_data)
                        when {
                            ctot - depDeadLineTime > 0 -> {
                                requireView().findViewById<TextView>(R.id.tvCtotTimeStatus).text =
                                        mContext.resources.getString(
                                                R.string.later_deadline_minute,
                                                (ctot - depDeadLineTime) / 60)
                                requireView().findViewById<TextView>(R.id.tvCtotTimeStatus)
                                        .setTextColor(mContext.resources.getColor(R.color.yellow_e49205))
                            }
                            ctot - depDeadLineTime == 0L -> {
                                requireView().findViewById<TextView>(R.id.tvCtotTimeStatus).text =
                                        mContext.resources.getString(
                                                R.string.equal_deadline_minute
                                        )
                                requireView().findViewById<TextView>(R.id.tvCtotTimeStatus)
                                        .setTextColor(mContext.resources.getColor(R.color.green_05b386))
                            }
                            ctot - depDeadLineTime < 0 -> {
                                requireView().findViewById<TextView>(R.id.tvCtotTimeStatus).text =
                                        mContext.resources.getString(
                                                R.string.earlier_deadline_minute,
                                                (depDeadLineTime - ctot) / 60
                                        )
                                requireView().findViewById<TextView>(R.id.tvCtotTimeStatus)
                                        .setTextColor(mContext.resources.getColor(R.color.green_05b386))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first CTOT entry with a positive value, converted from seconds to milliseconds,
     * or 0 when there is none. A null list throws.
     */
    private fun getCTOTTime(data: List<ModelFlightDetails.FlightInfoBean.ComputingDataBean>?): Long {
        for (i in data!!.indices) {
            val time = data[i]
            if (time.isCTOT() && time.getValue() > 0) {
                return time.getValue() * 1000
            }
        }
        return 0
    }

    /**
     * Dismisses the popup so it does not stay attached to a view that is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mPopWindow?.dismiss()
    }


    /**
     * Starts a new 30-second interval on each resume. onSubscribe disposes any earlier interval,
     * so only one poll runs at a time.
     */
    override fun onResume() {
        super.onResume()
        // Reloads the details every 30 s while the fragment is resumed; the first tick comes 30 s
        // after resume. The subscription is disposed in onStop, not onPause; a resume without a
        // stop disposes the one before it.
        Observable.interval(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxObserver<Long> {
                    override fun onSubscribe(d: Disposable) {
                        disposable?.dispose()
                        disposable = d
                    }

                    override fun onNext(aLong: Long) {
                        detailViewModel.loadFlightDetails(fid, false)
                    }

                    override fun onError(e: Throwable) {
                        Logger.logInfo(TAG, e.toString())
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Stops the poll while the fragment is not visible. The next onResume starts a new one.
     */
    override fun onStop() {
        super.onStop()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    /**
     * 更新视图
     */
    fun display(details: ModelFlightDetails?) {
        // Alerts and compute times are drawn first, so they update even when the no-data screen is
        // shown below.
        val alerts = details?.flight_info?.getAlert_list()
        showAlert(alerts)
        val computingData = details?.flight_info?.computing_data
        showComputeTime(computingData)
        // Treats a null details, or one with no info, segments and cargo, as empty: it hides the
        // content, shows the no-data view and ends the refresh spinner.
        if (details?.flight_info == null && details?.flight_segments == null && details?.flight_cargo == null) {
            rootView.findViewById<ScrollView>(R.id.scrollView).visibility = View.GONE
            rootView.findViewById<View>(R.id.noData).visibility = View.VISIBLE
            ViewUtils.showNoData(mLayoutNoData)
            rootView.findViewById<PagerPtrLayout>(R.id.ptrFrameLayout).refreshComplete()
            return
        }
        databinding.setFlightDetails(details)
        rootView.findViewById<PagerPtrLayout>(R.id.ptrFrameLayout).refreshComplete()

        // Reopens the page the user last chose. Without one, an inbound flight opens on its last
        // segment and others on the first. For example, an inbound flight with 3 segments opens
        // index 2 on first load.
        val showItem = mLastViewPagerItem ?: if ("in" == model.flight_info?.in_or_out)
            (details!!.flight_segments!!.size - 1) else 0
        setFlightsSegments(model)
        //数据变化时才重新创建航班图
        val airportModels = details!!.getAirportModels()
        // Rebuilds the airport strip when there is no helper, when the fragment is visible, or
        // when isDataChanged does not return false. A rebuild replaces the helper and every child
        // of the layout.
        if (mAirportMoveHelper == null || isVisible || mAirportMoveHelper?.isDataChanged(airportModels) != false) {
            mAirportMoveHelper = AirportMoveView()
            val view = mAirportMoveHelper!!.createView(context!!, airportModels)
            if (rootView.findViewById<LinearLayout>(R.id.airportLayout).childCount > 0)
                rootView.findViewById<LinearLayout>(R.id.airportLayout).removeAllViews()
            rootView.findViewById<LinearLayout>(R.id.airportLayout).addView(view)
        }
        //先去掉动画
        rootView.post {
            rootView.findViewById<InsideViewPager>(R.id.viewPagerFlightDetail).setCurrentItem(showItem, false)
            mAirportMoveHelper?.onPageSelected(showItem)
        }
        // Replaces the adapter that setFlightsSegments just set. The image animation flag is false
        // by now, so this adapter does not animate.
        val adapter = FlightSegmentPagerAdapter(mContext, list, model, mFlightImageAnimationEnable)
        rootView.findViewById<InsideViewPager>(R.id.viewPagerFlightDetail).adapter = adapter
        adapter.notifyDataSetChanged()
        // With more than one segment, the pager swings 260 px and back over one second, 100 ms
        // later, to hint that it can be swiped. The direction depends on whether the opening page
        // is past the first. Swiping is locked and the active flag is set now, so onPageSelected
        // from the posted page change does not unlock it during the hint.
        if (model.flight_segments!!.size > 1) {
            //动画效果
            view?.postDelayed({

                if (activity?.isFinishing == true) return@postDelayed
                if (activity?.isDestroyed == true) return@postDelayed
                if (!this.isVisible) return@postDelayed

                val pageTranslationXLeft = -260f
                val pageTranslationXRight = 260f
                val pageTranslationX = if (showItem > 0) pageTranslationXRight else pageTranslationXLeft
                val animator = ObjectAnimator.ofFloat(
                        rootView.findViewById<InsideViewPager>(R.id.viewPagerFlightDetail),
                        "translationX", 0f, pageTranslationX, 0f)
                animator.removeAllListeners()
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        rootView.findViewById<InsideViewPager>(R.id.viewPagerFlightDetail).setScrollEnable(true)
                        mAnimationActive = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        rootView.findViewById<InsideViewPager>(R.id.viewPagerFlightDetail).setScrollEnable(true)
                        mAnimationActive = false
                    }

                    override fun onAnimationStart(animation: Animator) {
                        rootView.findViewById<InsideViewPager>(R.id.viewPagerFlightDetail).setScrollEnable(false)
                        mAnimationActive = true
                    }
                })
                animator.duration = 1000
                animator.start()

            }, 100)
            rootView.findViewById<InsideViewPager>(R.id.viewPagerFlightDetail).setScrollEnable(false)
            mAnimationActive = true
        }

        // With several segments, a horizontal drag pages through the segments instead of starting
        // a pull-to-refresh.
        rootView.findViewById<PagerPtrLayout>(R.id.ptrFrameLayout).disableWhenHorizontalMove(details.flight_segments!!.size > 1)

        rootView.findViewById<ScrollView>(R.id.scrollView).visibility = View.VISIBLE
        rootView.findViewById<View>(R.id.noData).visibility = View.GONE


        // Must be set before setFlightInfo, whose early, late and countdown text subtract this
        // value.
        depDeadLineTime = StringUtils.toMillis(model.flight_info.dep_deadline)
        var aircrewNum: String? = null
        var forgName: String? = null
        var fdstName: String? = null
        // Goes over the segments from last to first and keeps overwriting, so the values kept come
        // from the lowest-index segment where either airport has type 1. If none matches, the
        // nulls are joined into the message as the text "null".
        for (i in model.flight_segments.indices.reversed()) {
            if (model.flight_segments[i].forg_info.airport_type == 1 || model.flight_segments[i].fdst_info.airport_type == 1) {
                aircrewNum = model.flight_segments[i].aircraft_num
                forgName = model.flight_segments[i].forg_info.airport_iata
                fdstName = model.flight_segments[i].fdst_info.airport_iata
            }
        }
        // Message passed to the send-event screen, in the form flight
        // number/aircraft/origin-destination/parking label and parking value.
        flightMsg = model.flight_info.funm +
                "/" +
                aircrewNum + "/" +
                forgName +
                "-" +
                fdstName +
                "/" +
                getString(R.string.parking2) +
                model.flight_info.parking

        list = model.flight_segments
        //航班状态
        rootView.findViewById<ImageView>(R.id.leftCircle).setImageDrawable(StringUtil.getFlightStatusDrawable(mContext, model.flight_info.flight_status_code))
        rootView.findViewById<ImageView>(R.id.rightCircle).setImageDrawable(StringUtil.getFlightStatusDrawable(mContext, model.flight_info.flight_status_code))

        rootView.findViewById<TextView>(R.id.attention).setOnClickListener {
            // Toggles the follow state, which is read from the current label text.
            getAttentionHttpData(!isFlightAttention())
        }

        //发布事件
        rootView.findViewById<FrameLayout>(R.id.sendEvent).setOnClickListener {
            startActivityForResult(ActivitySendTask.getIntent(mContext, fid, flightMsg),
                    103)
        }

        //流程
        rootView.findViewById<FrameLayout>(R.id.layoutProcess).setOnClickListener {
            // This check comes from a config package that is separate from the imported
            // AirportChecks, and it chooses which process screen opens.
            if (com.zenverio.goms.kmg.config.AirportChecks.isNotMajorAirport()) {
                if (context != null) {
                    FlightProcessNewActivity.start(context!!, fid)
                }

            } else {
                context?.startActivity(FlightProcessActivity.getIntent(context!!, fid))
            }
        }

        //跳转关联航班界面
        rootView.findViewById<LinearLayout>(R.id.linearSequence).setOnClickListener {
            startActivity(mContext?.let { ActivityAssociateFlightNew.getIntent(it, fid) })
        }
        //修改货物额外数据
        rootView.findViewById<View>(R.id.goods).findViewById<LinearLayout>(R.id.goodsedit).setOnClickListener {
            // Request code 104: an OK result from the goods screen makes onActivityResult reload
            // the details.
            startActivityForResult(GoodsActivity.getIntent(mContext, fid),
                    104)
        }

        // display runs on every load, including each 30-second poll and every pull-to-refresh.
        // The related tasks are requested on the first load only, so their dialogs open once.
        if (!hasGetTask) getTask()
        setFlightInfo(model)
        //配载
        setFlightCargo(model)
        //上下航班
        setPrevAndAfterFlight(model)

        //安检信息
        rootView.findViewById<View>(R.id.safeLayout).visibility = if (model.flight_info.isLocalFlight && "out" == model.flight_info.in_or_out) View.VISIBLE else View.GONE

        //航班放行倒计时
        if (!AirportChecks.isHghAirport()) {
            // One second later, and never for the HGH airport, the release popup shows if the host
            // is alive, the flag is set, the first segment has not departed, the flight is
            // outbound and the deadline is 1 to 15 minutes away. For example, 600 s gives 10 and
            // shows the popup, while 30 s gives 0 and does not.
            Handler().postDelayed({
                val hostActivity = activity
                if (hostActivity == null || hostActivity.isFinishing || hostActivity.isDestroyed) return@postDelayed

                if (isShowReleasePopupTips) {
                    if (model.flight_segments[0].forg_info.actual_time <= 0) {
                        if ("out" == model.flight_info.in_or_out) {
                            if (1 <= (StringUtils.toMillis(model.flight_info.dep_deadline) - currentTime) / 60 &&
                                    (StringUtils.toMillis(model.flight_info.dep_deadline) - currentTime) / 60 <= 15) {
                                showDeadlinePopupWindow()
                                isShowReleasePopupTips = false
                            }
                        }
                    }
                }
            }, 1000)
        }
    }

    /**
     * Builds a new popup each time and stores it in mPopWindow. A new window is never showing yet,
     * so it opens just below the release time, 20 px up, and closes after 2 s. The minutes are
     * worked out again from the clock at this moment.
     */
    private fun showDeadlinePopupWindow() {

        val contentView = context?.let { LayoutInflater.from(it).inflate(R.layout.layout_deadline_popupwindow, null) }
        mPopWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        contentView?.findViewById<TextView>(R.id.tvReleasePopupTips)?.let {
            it.text = String.format(resources.getString(R.string.dep_deadline_scribe),
                    (StringUtils.toMillis(model.flight_info.dep_deadline) - currentTime) / 60)
        }
        mPopWindow?.isOutsideTouchable = true
        mPopWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopWindow?.contentView = contentView
        if (mPopWindow!!.isShowing) {
            mPopWindow?.dismiss()
        } else {
            mPopWindow?.showAsDropDown(rootView.findViewById<TextView>(R.id.releaseSituationTime), 0, -20)
        }
        Handler().postDelayed({
            mPopWindow?.dismiss()
        }, 2000)
    }

    /*显示告警*/
    private fun showAlert(alerts: List<FlightAlertBO>?) {
        // The click listener is set even when there are no alerts. It opens the alert history with
        // the list, or an empty list, and uses the flight number from model as the title.
        requireView().findViewById<TextView>(R.id.tv_alert).setOnClickListener {
            // 跳转告警历史
            context?.let {
                val intent = Intent(it, AlertHistoryActivity::class.java)
                intent.putParcelableArrayListExtra("data", ArrayList(alerts.orEmpty()))
                intent.putExtra("title", model.flight_info.funm)
                AndroidExtensionsKt.startIntent(it, intent)
            }
        }
        // With no alerts it returns before setting any text, so the label keeps its previous
        // content.
        if (alerts.isNullOrEmpty()) return
        val content = SpannableStringBuilder()
        val context = context
        if (context != null) {
            // Each alert level gets a red background when its status is 0 and the flight-item line
            // color otherwise. Alerts are separated by "|" on a white background. Below Lollipop
            // the text is added with no spans.
            alerts.forEach {
                if (content.isNotEmpty()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        content.append("|", BackgroundColorSpan(context.getColor(R.color.fmk_white)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        content.append("|")
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    var span = BackgroundColorSpan(context.getColor(R.color.red_ff4f10))
                    if (it.status != 0) {
                        span = BackgroundColorSpan(context.getColor(R.color.line_horizontal_flight_item))
                    }
                    content.append(it.alert_level, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    content.append(it.alert_level)
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tv_alert).text = content
    }

    /**
     * 显示计算时间 (tobt, eobt, dobt, tsat)
     */
    private fun showComputeTime(computingData: List<ModelFlightDetails.FlightInfoBean.ComputingDataBean>?) {
        // Does anything only when the airport prefix is pvg, ignoring case. For other airports the
        // compute-time panel is left untouched.
        val airportPrefix = UserDataStore.getInstance().airportSystemPrefix
        if (!airportPrefix.equals("pvg", ignoreCase = true)) {
            return
        }
        requireView().findViewById<View>(R.id.layout_compute_time).visibility = if (ListUtil.isEmpty(computingData)) View.GONE else View.VISIBLE
        // For each of tobt, eobt, dobt and tsat, the first entry with that name, ignoring case,
        // fills its label. A name that is not in the list leaves its label as it was.
        computingData?.let {
            it.find { time ->
                time.name.equals("tobt", true)
            }?.let {
                requireView().findViewById<LabelView>(R.id.tv_tobt).setContent(getTimeStr(it.value))
            }
            it.find { time ->
                time.name.equals("eobt", true)
            }?.let {
                requireView().findViewById<LabelView>(R.id.tv_eobt).setContent(getTimeStr(it.value))
            }
            it.find { time ->
                time.name.equals("dobt", true)
            }?.let {
                requireView().findViewById<LabelView>(R.id.tv_dobt).setContent(getTimeStr(it.value))
            }
            it.find { time ->
                time.name.equals("tsat", true)
            }?.let {
                requireView().findViewById<LabelView>(R.id.tv_tsat).setContent(getTimeStr(it.value))
            }


        }

    }

    /**
     * Takes epoch seconds and returns HH:mm. Zero or a negative value shows "--".
     */
    private fun getTimeStr(l: Long): String {
        return if (l <= 0) "--"
        else DateUtils.format("HH:mm", l * 1000)
    }

    /**
     * Reuses the release dialog layout but replaces its title and text with the GSOT explanation.
     */
    private fun showGsotDialog() {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.view_release_situation_dialog, null)

        view.findViewById<TextView>(R.id.title).run {
            text = getString(R.string.gsot_title)
        }
        view.findViewById<TextView>(R.id.text).run {
            text = getString(R.string.gsot_tip)
            gravity = Gravity.CENTER
        }
        val dialog = ActionDialog(mContext)
        dialog.setView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        val confirmTextView = view.findViewById<Button>(R.id.confirm)
        confirmTextView.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Reloads only after an OK result from the goods screen (104) or the electronic process
     * screen. Other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                104 -> {
                    detailViewModel.loadFlightDetails(fid, true)
                }
                ELECTRONIC_CODE -> {
                    detailViewModel.loadFlightDetails(fid, true)
                }
            }
        }
    }

    /**
     * Returns the same lazy instance that the observers and loads use.
     */
    override fun obtainViewModel(): FlightDetailViewModel {
        return detailViewModel
    }

    /**
     * Scoped to this fragment, so every call in this class shares one view model and its LiveData.
     */
    private val detailViewModel by lazy {
        ViewModelProviders.of(this).get(FlightDetailViewModel::class.java)
    }

    companion object {
        private const val REQUEST_CODE_FLIGHT_DELAY_BILL = 200
        private const val KEY_FID = "key_fid"
        private const val KEY_IS_FROM_FLIGHT_QUERY_RESULT_ACTIVITY = "key_is_from_flight_query_result_activity"
        private const val KEY_IS_LAUNCHER_FLIGHT_GROUP = "key_is_launcher_flight_group"
        private const val KEY_GROUP_MSG_TITLE = "key_group_msg_title"
        /**
         * Request code for the electronic process screen, matched in onActivityResult.
         */
        private var ELECTRONIC_CODE = 10
    }

    /**
     * The order matters: the context and fid must be set before initView and the observer use
     * them, and the observer must be attached before the first load so that load's result is not
     * missed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext = rootView.context

        fid = arguments?.getString("id") ?: ""

        initView()
        detailViewModel.flightDetails.observe(this, object : Observer<ModelFlightDetails> {
            // A null emission skips display but is still passed to the outside observer.
            override fun onChanged(details: ModelFlightDetails?) {
                details?.let {
                    model = it
                    display(it)
                }
                //通知外部观察者
                observer?.onChanged(details)
            }

        })
        detailViewModel.loadFlightDetails(fid, true)
    }

    /**
     * Outside listener that receives every emission, including null, after display has run for
     * non-null data.
     */
    var observer: Observer<ModelFlightDetails>? = null

}
