/*
 * Fills a ViewPager with one page per flight segment, inflating a detail layout for each and
 * showing the segment's aircraft, seat type, and departure and arrival times. Times arrive in
 * seconds and are multiplied by 1000 before formatting. For outbound flights, the first page also
 * compares departure against a deadline from the flight info and shows a delay or on-time badge.
 * The departure side uses the actual time first, then a CTOT value, then the estimated time, and
 * the badge opens a release-situation dialog. Tapping a time with a non-zero zone offset opens a
 * dialog showing it in two zones, and tapping an airport opens its detail screen. Each page is the
 * inflated view itself, added in instantiateItem and removed in destroyItem.
 */
package com.zenverio.goms.kmg.common.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.zenverio.android.ui.StringUtils
import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.goms.kmg.activity.ActivityWAirdromeDetail
import com.zenverio.goms.kmg.activity.FlightChartMsgActivity
import com.zenverio.goms.kmg.common.dialog.ActionDialog
import com.zenverio.goms.kmg.model.json.ModelFlightDetails
import com.zenverio.goms.kmg.module.flight.widget.ReleaseSituationDialog
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.pvg.R
import kotlin.math.abs

/**
 * 航段适配器
 */
class FlightSegmentPagerAdapter(mcontext: Context, list: List<ModelFlightDetails.FlightSegmentsBean>, detailModel: ModelFlightDetails, clickable: Boolean) : PagerAdapter() {


    /**
     * Sets the page count and is indexed by pager position; the constructor's list is kept as
     * given.
     */
    private var segments: List<ModelFlightDetails.FlightSegmentsBean>
    private var context: Context
    /**
     * Full flight details: flight_info drives the delay badge, and flight_segments supplies the
     * airport names passed on airport clicks.
     */
    private var model: ModelFlightDetails
    private val clickable: Boolean

    init {
        this.segments = list
        this.context = mcontext
        this.model = detailModel
        this.clickable = clickable
    }

    @SuppressLint("SetTextI18n", "NewApi")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with no parent and then added to the container by hand. The same view object is
        // returned as the page key, which isViewFromObject depends on.
        val view = View.inflate(context, R.layout.layout_flight_detail, null)
        container.addView(view)
        // The pager only asks for positions below getCount(), which is segments.size, so this
        // index stays in range.
        val segment = segments[position]
        view.findViewById<TextView>(R.id.aircraftNum).text = StringUtil.orDash(segment.aircraft_num)
        view.findViewById<TextView>(R.id.aircraftType).text = StringUtil.orDash(segment.aircraft_model)
        view.findViewById<TextView>(R.id.shippingSpaceType).text = StringUtil.orDash(segment.aircraft_seat_type)

        view.findViewById<RelativeLayout>(R.id.llFlightCharMsg).setOnClickListener {
            // The chart screen is opened for this segment's fid only.
            context.startActivity(FlightChartMsgActivity.getIntent(context, segment.fid))
        }

        //"PEK"
        val port = ArrayList<String>()
        //"北京首都"
        val portName = ArrayList<String>()
        for (i in segments.indices) {
            if (i == 0) {
                //起飞
                val forg_info = segments[i].forg_info
                portName.add(formatAirportName(forg_info))
                port.add(segments[i].forg_info.airport_iata)
            }
            //到达
            val fdst_info = segments[i].fdst_info
            portName.add(formatAirportName(fdst_info))
            port.add(segments[i].fdst_info.airport_iata)
        }
        //获取起点时间
        if (segments[position].forg_info.actual_time > 0L) {
            view.findViewById<TextView>(R.id.forgtimeDescrime).setText(context.getString(R.string.real_time))
            view.findViewById<TextView>(R.id.forgTime).text = StringUtil.orDash(DateUtils.formatMillis("HH:mm", segment.forg_info.actual_time * 1000))
        } else {
            view.findViewById<TextView>(R.id.forgtimeDescrime).setText(segment.forg_info.estimated_time_source)
            view.findViewById<TextView>(R.id.forgTime).text = StringUtil.orDash(DateUtils.formatMillis("HH:mm", segment.forg_info.estimated_time * 1000))
        }
        //终点时间
        if (segments[position].fdst_info.actual_time > 0L) {
            view.findViewById<TextView>(R.id.fdstTimeDescrime).setText(context.getString(R.string.real_time))
            view.findViewById<TextView>(R.id.fdstTime).text = StringUtil.orDash(DateUtils.formatMillis("HH:mm", segment.fdst_info.actual_time * 1000))
        } else {
            view.findViewById<TextView>(R.id.fdstTimeDescrime).setText(context.getString(R.string.estimate))
            view.findViewById<TextView>(R.id.fdstTime).text = StringUtil.orDash(DateUtils.formatMillis("HH:mm", segment.fdst_info.estimated_time * 1000))
        }
        //计划到达时间
        view.findViewById<TextView>(R.id.scheduledFdsArrtime).text = StringUtil.withDateSuffix(DateUtils.formatMillis("HH:mm MM/dd", segment.fdst_info.scheduled_time * 1000))
        //计划起飞时间
        view.findViewById<TextView>(R.id.scheduledForgTime).text = StringUtil.withDateSuffix(DateUtils.formatMillis("HH:mm MM/dd", segment.forg_info.scheduled_time * 1000))

        // Both branches set visibility so the ADSB tag never depends on the layout's default.
        if (segment.forg_info.isSource_is_adsb) {
            view.findViewById<TextView>(R.id.adsb).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.adsb).visibility = View.GONE
        }

        // A zero offset leaves the time plain and not clickable. A non-zero offset underlines it
        // and opens the two-zone dialog.
        if (segment.fdst_info.jetlag_second_minuend != 0) {
            //如果有时区
            view.findViewById<TextView>(R.id.fdstTime).apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
            view.findViewById<TextView>(R.id.fdstTime).setOnClickListener {
                showTimeDialog(segment.fdst_info, context.getString(R.string.arrive_time))
            }
        }

        if (segment.forg_info.jetlag_second_minuend != 0) {
            //如果有时区
            view.findViewById<TextView>(R.id.forgTime).apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
            view.findViewById<TextView>(R.id.forgTime).setOnClickListener {
                showTimeDialog(segment.forg_info, context.getString(R.string.depart_time))
            }
        }

        //如果是出港航班入港航班不显示
        if (model.flight_info.in_or_out == "out") {
            // 延误计算优先使用实际时间，其次CTOT，最后预计时间
            var deadline = if(position ==0) StringUtils.parseSeconds(model.flight_info.dep_deadline) else 0L

            if (deadline > 0L){

                // CTOT is looked up by name, ignoring case. If it is missing, 0 stands for "no
                // CTOT" in the checks below.
                val computing_data = model.flight_info.computing_data.firstOrNull {
                    "ctot".equals(it.name, true)
                }
                val ctotTime = if(computing_data ==null) 0L else computing_data.value
                //actual_time >0 时 按actual_time计算延误
                val actual_time = segment.forg_info.actual_time
                if (actual_time > 0L){
                    // Whole minutes, truncated toward zero. With deadline 36000: actual 36600
                    // gives 10, a delay shown as "10min"; actual 36059 gives 59/60 = 0, on time;
                    // actual 35400 gives -10, on time, and abs shows "10min".
                    val delay = (actual_time - deadline) / 60
                    if (delay > 0){
                        view.findViewById<ImageView>(R.id.ivFlightStatus).setImageResource(R.drawable.ic_fd_delay)
                        view.findViewById<TextView>(R.id.tvFlightStatus).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tvFlightStatus).setTextColor(context.getColor(R.color.yellow_e49205))

                    }else{
                        view.findViewById<ImageView>(R.id.ivFlightStatus).setImageResource(R.drawable.ic_fd_ontime)
                        view.findViewById<TextView>(R.id.tvFlightStatus).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tvFlightStatus).setTextColor(context.getColor(R.color.green_05b386))
                    }
                    view.findViewById<TextView>(R.id.tvFlightStatus).text = String.format("%dmin", abs(delay))
                }else{
                    // With no actual time, a positive CTOT is preferred over estimated_time. The
                    // minute math is the same as above.
                    val delay = if (ctotTime>0L) {
                        (ctotTime - deadline) / 60
                    } else (segment.forg_info.estimated_time - deadline) / 60

                    if (delay > 0){
                        view.findViewById<ImageView>(R.id.ivFlightStatus).setImageResource(R.drawable.ic_fd_delay)
                        view.findViewById<TextView>(R.id.tvFlightStatus).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tvFlightStatus).setTextColor(context.getColor(R.color.yellow_e49205))
                    }else{
                        view.findViewById<ImageView>(R.id.ivFlightStatus).setImageResource(R.drawable.ic_fd_ontime)
                        view.findViewById<TextView>(R.id.tvFlightStatus).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tvFlightStatus).setTextColor(context.getColor(R.color.green_05b386))
                    }


                    // Actual time is not positive in this branch, so minutes appear only when a
                    // CTOT exists. With only an estimate, the text is the estimated-delay or
                    // estimated-normal string, chosen by the sign of delay.
                    val tipText = if (actual_time>0L || ctotTime > 0L) String.format("%dmin", abs(delay)) else context.getString(if(delay >0) R.string.estimated_delay else R.string.estimated_normal )

                    view.findViewById<TextView>(R.id.tvFlightStatus).text = tipText
                }

                // A single listener is shared by the icon and the text. It passes the raw times
                // and the captured deadline so the dialog sees the same inputs the badge used.
                val onClickListener = object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        ReleaseSituationDialog.Builder(context)
                                .setActualTime(segment.forg_info.actual_time)
                                .setReferenceTime(deadline)
                                .setCtot(ctotTime)
                                .setEstimatedTime(segment.forg_info.estimated_time)
                                .build()
                                .refresh()
                    }
                }
                view.findViewById<ImageView>(R.id.ivFlightStatus).setOnClickListener (onClickListener)
                view.findViewById<TextView>(R.id.tvFlightStatus).setOnClickListener (onClickListener)


            }else{
                // Pages past the first, or outbound flights whose deadline does not parse to a
                // positive value, show no delay information.
                view.findViewById<ImageView>(R.id.ivFlightStatus).setImageResource(R.drawable.ic_airplane_gray)
                view.findViewById<TextView>(R.id.tvFlightStatus).visibility = View.GONE
            }

        } else {
            view.findViewById<ImageView>(R.id.ivFlightStatus).setImageResource(R.drawable.ic_airplane_gray)
            view.findViewById<TextView>(R.id.tvFlightStatus).visibility = View.GONE
        }


        // 起飞机场，跳转到机场详情
        view.findViewById<LinearLayout>(R.id.forg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The IATA code comes from the adapter's segment, but the Chinese name comes from
                // model.flight_segments at the same position. That list must therefore hold at
                // least position+1 entries.
                context.startActivity(ActivityWAirdromeDetail.getIntent(context, segment.forg_info.airport_iata,
                        model.flight_segments[position].forg_info.airport_name_cn))
            }
        })
        // 到达机场，跳转到机场详情
        view.findViewById<LinearLayout>(R.id.fdst).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                context.startActivity(ActivityWAirdromeDetail.getIntent(context, segment.fdst_info.airport_iata,
                        model.flight_segments[position].fdst_info.airport_name_cn))
            }
        })

        return view
    }

    override fun isViewFromObject(view: View, item: Any): Boolean {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view === item
    }

    override fun destroyItem(container: ViewGroup,
                             position: Int,
                             item: Any) {
        // The cast holds because instantiateItem only ever returns Views.
        container.removeView(item as View)
    }

    override fun getCount(): Int {
        return segments.size
    }

    /**
     * Null, empty or the literal text "null" becomes "--". Names longer than four characters keep
     * their first four plus "...": a six-character name becomes four characters followed by "...".
     * A type suffix may then be appended.
     */
    private fun formatAirportName(bean: ModelFlightDetails.FlightSegmentsBean.ForgInfoBean): String {
        //如果机场不为null &&不为空
        var name = if (bean.airport_name_cn != null && bean.airport_name_cn != "" && bean.airport_name_cn != "null") {
            //大于四位 显示前四位+...
            if (bean.airport_name_cn.length > 4) bean.airport_name_cn.substring(0, 4) + "..." else bean.airport_name_cn
        } else {
            "--"
        }
        //如果机场是返回或备降就显示对应内容
        if (bean.airport_type == 3) {
            // Type 3 appends the alternate label and type 4 appends the return label. Any other
            // type adds nothing.
            name = "$name(" + context.getString(R.string.alternate_2) + ")"
        } else if (bean.airport_type == 4) {
            name = "$name(" + context.getString(R.string.back) + ")"
        }
        return name
    }

    //显示时间弹框
    private fun showTimeDialog(forgInfo: ModelFlightDetails.FlightSegmentsBean.ForgInfoBean, title: String) {
        // The view is inflated with no parent because it is handed to the dialog as its custom
        // content.
        val view = LayoutInflater.from(context).inflate(R.layout.view_local_and_target_time, null)
        // The segment's offset in seconds becomes the local zone. The other column always uses the
        // zone built from offset 0.
        val timeZone = DateUtils.getTimeZoneFromOffset(forgInfo.jetlag_second_minuend.toLong())
        val tagTimeZone = DateUtils.getTimeZoneFromOffset(0L)
        view.findViewById<TextView>(R.id.tv_title).text = title
        view.findViewById<TextView>(R.id.tv_native_time).text = tagTimeZone.displayName
        view.findViewById<TextView>(R.id.tv_local_time).text = timeZone.displayName
        // The same instant appears twice: formatMillis for the native column, and formatInZone
        // with the offset zone for the local column.
        view.findViewById<TextView>(R.id.tv_native_plan_time).text = DateUtils.formatMillis("MM-dd HH:mm", forgInfo.scheduled_time * 1000)
        view.findViewById<TextView>(R.id.tv_local_plan_time).text = DateUtils.formatInZone(forgInfo.scheduled_time * 1000, "MM-dd HH:mm", timeZone)
        // A positive actual_time fills the actual row in both columns with the actual instant.
        if (forgInfo.actual_time > 0) {
            view.findViewById<TextView>(R.id.tv_native_actual_time).text = DateUtils.formatMillis("MM-dd HH:mm", forgInfo.actual_time * 1000)
            view.findViewById<TextView>(R.id.tv_local_actual_time).text = DateUtils.formatInZone(forgInfo.actual_time * 1000, "MM-dd HH:mm", timeZone)
        } else if (forgInfo.scheduled_time > 0) {
            view.findViewById<TextView>(R.id.tv_native_actual_time_text).text = context.getString(R.string.estimate)
            view.findViewById<TextView>(R.id.tv_local_actual_time_text).text = context.getString(R.string.estimate)
            view.findViewById<TextView>(R.id.tv_native_actual_time).text = DateUtils.formatMillis("MM-dd HH:mm", forgInfo.estimated_time * 1000)
            view.findViewById<TextView>(R.id.tv_local_actual_time).text = DateUtils.formatInZone(forgInfo.estimated_time * 1000, "MM-dd HH:mm", timeZone)
        }
        val dialog = ActionDialog(context)
        dialog.setCustomView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // The dialog is cancelable by back press and by touching outside. Click listeners are
        // attached after show, on views inside the dialog's custom content.
        dialog.show()
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener(ConfirmClickListener(dialog))
        view.setOnClickListener(DismissClickListener(dialog))
    }

    /**
     * The confirm button only dismisses the dialog; nothing is saved or returned.
     */
    private class ConfirmClickListener(private val dialog: ActionDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

    /**
     * A tap anywhere on the custom view also dismisses, so the confirm button is not the only way
     * to close.
     */
    private class DismissClickListener(private val dialog: ActionDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }


}
