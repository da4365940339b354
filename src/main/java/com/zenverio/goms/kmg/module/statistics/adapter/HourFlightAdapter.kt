/*
 * Binds one hour-by-hour flight card in a multi-type list: two counters, a situation text, an
 * in/out switch and a line chart. bindItem does the work in order: it restores the remembered
 * direction, lets the model prepare its data, and fills the texts. It then installs a
 * HourFlightMarker and calls bindChart, which builds the total and delay series through
 * createEntries. Each chart entry carries its list index as data, and the marker uses that index
 * to look up the counts and the time it shows; the special point is tagged with
 * SPECIAL_POINT_INDEX instead. Flipping the switch stores the choice in the binder and rebinds the
 * item.
 */
package com.zenverio.goms.kmg.module.statistics.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.goms.appfmk.view.TextSwitchButton
import com.zenverio.goms.kmg.module.statistics.data.HourFlightModel
import com.zenverio.goms.kmg.module.statistics.view.FillLineChart
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.pvg.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import kotlinx.android.synthetic.main.chart_view_line_marker.view.*
import kotlinx.android.synthetic.main.item_hour_flight.view.*
import me.drakeet.multitype.ItemViewBinder
import java.util.Calendar

class HourFlightAdapter : ItemViewBinder<HourFlightModel, HourFlightAdapter.HourFlightHolder>() {

    /**
     * Direction picked by the user, shared by every item this binder binds. It is null until the
     * switch is first used; after that it overrides model.inOrOut on each bind, so the choice
     * survives rebinding and recycled views.
     */
    private var inOrOut: Boolean? = null

    /**
     * 创建图表点列表
     */
    private fun createEntries(
        times: ArrayList<Long>?,
        model: HourFlightModel,
        isDelay: Boolean
    ): ArrayList<Entry> {
        val entries = ArrayList<Entry>()

        // 选择图例数据
        val values = if (model.isOutFlight) {
            // One of four series is chosen: out or in direction, crossed with delayed or actual. A
            // null chart yields null values, and so an empty result, which callers check with
            // isNotEmpty before adding a series.
            if (isDelay) {
                model.chart?.delay_out
            } else {
                model.chart?.actual_out
            }
        } else {
            if (isDelay) {
                model.chart?.delay_in
            } else {
                model.chart?.actual_in
            }
        }

        // values可能为空,并且数据不与times一一对应时,直接返回空列表
        if (values == null || times == null || values.size != times.size) return entries

        // x is the position in times, and the entry's data is the same index, which
        // HourFlightMarker.refreshContent uses to read totalFlights, delayFlights and times.
        // values must be as long as times, which the size check above enforces.
        times.forEachIndexed { index, _ ->
            val y = values[index].toFloat()
            val x = index.toFloat()
            entries.add(Entry(x, y, index))
        }

        // 添加特殊Point
        if (!entries.isNullOrEmpty() && model.mxValueOfSpecialPoint != null) {
            // The special point is inserted, not appended, at list position floor(mxValue)+1 with
            // x = mxValue, which keeps the entries sorted by x. For example, mxValue 3.5 goes to
            // position 4, between x=3 and x=4. That position must lie within 0..size for
            // ArrayList.add.
            val specialValue =
                if (isDelay) model.spicalPointModel?.delay else model.spicalPointModel?.actual
            // A missing special value is drawn at 0. Its data is SPECIAL_POINT_INDEX, so the
            // marker reads spicalPointModel instead of the lists.
            entries.add(
                model.mxValueOfSpecialPoint?.toInt()?.plus(1)!!,
                Entry(
                    model.mxValueOfSpecialPoint!!,
                    specialValue?.toFloat() ?: 0f,
                    HourFlightModel.SPECIAL_POINT_INDEX
                )
            )
        }
        return entries
    }

    /**
     * 绑定图表数据
     */
    private fun bindChart(context: Context, chart: FillLineChart, model: HourFlightModel) {
        // Clearing first drops the data of whatever item this reused chart view showed before, so
        // only this model's series are added.
        chart.clear()

        // 总计航班
        val totalEntries = createEntries(model.times, model, false)
        // -1 is passed when the model has no special point.
        val highLightX = model.mxValueOfSpecialPoint ?: -1f
        if (totalEntries.isNotEmpty()) {
            // Totals are drawn green and delays yellow, matching the legend icons tinted in
            // bindItem.
            val color = context.resources.getColor(R.color.green_00c97c)
            chart.addSplitData(
                totalEntries,
                highLightX,
                color,
                color,
                100,
                33
            )
        }

        // 延误航班
        val delayEntries = createEntries(model.times, model, true)
        if (delayEntries.isNotEmpty()) {
            val color = context.resources.getColor(R.color.yellow_fda50c)
            chart.addSplitData(
                delayEntries,
                highLightX,
                color,
                color,
                100,
                33
            )
        }


        // 可见值设置为8
        chart.setVisibleXRangeMaximum(8f)
        // Setting an equal minimum and maximum fixes the visible window at exactly 8 x units, that
        // is 8 consecutive indexes, with 8 axis labels to match.
        chart.setVisibleXRangeMinimum(8f)

        // 刻度显示为8
        val xAxis = chart.xAxis
        xAxis.labelCount = 8
        chart.setCurrentXValue(model.xValueOfCurrentTime)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): HourFlightHolder = createViewHolder(inflater, parent)

    override fun onBindViewHolder(holder: HourFlightHolder, item: HourFlightModel) {
        bindItem(holder, item)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): HourFlightHolder {
        val view = inflater.inflate(R.layout.item_hour_flight, parent, false)
        return HourFlightHolder(view)
    }

    class HourFlightHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    protected fun bindItem(holder: HourFlightHolder, model: HourFlightModel) {
        val context = holder.itemView.context

        //保持状态记录
        inOrOut?.let {
            // Applied before initData, so the model prepares its data for the remembered
            // direction.
            model.inOrOut = it
        }

        model.initData()

        //选中进港或者出港
        if (model.isOutFlight) holder.itemView.textSwitchButton.selectLeft() else holder.itemView.textSwitchButton.selectRight()
        /**
         * The listener records the new side in the shared field and asks the adapter to rebind
         * this position, which reruns bindItem and rebuilds the chart for the other direction. The
         * position is read at click time because the holder may have moved since binding.
         */
        holder.itemView.textSwitchButton.setOnSwitchListener(object : TextSwitchButton.OnSwitchListener {
            override fun onSwitch() {
                inOrOut = holder.itemView.textSwitchButton.isLeft
                model.inOrOut = inOrOut!!
                adapter.notifyItemChanged(getPosition(holder))
            }
        })

        //正常延误, 取消航班
        holder.itemView.tvCurrentDelay.text = model.delayCount.toString()
        holder.itemView.tvCancel.text = model.cancelCount.toString()

        //今日运行情况
        holder.itemView.tvTodaySituation.text = StringUtil.format(model.opinfo)


        // 设置图例颜色
        holder.itemView.imgGreenLegend.setColorFilter(context.resources.getColor(R.color.green_00c97c))
        holder.itemView.imgYellowLegend.setColorFilter(context.resources.getColor(R.color.yellow_fda50c))

        val lineChart = holder.itemView.lineChart

        // 添加Marker
        val marker: HourFlightMarker = HourFlightMarker(context)
        marker.setData(
            times = model.times,
            totalFlights = model.totalFlights,
            delayFlights = model.delayFlights,
            spicalPointModel = model.spicalPointModel
        )
        marker.chartView = lineChart
        lineChart.marker = marker

        this.bindChart(context, lineChart, model)

        /**
         * A new formatter is created on each bind because the chart view is reused for other
         * items, and the labels must come from the current model.
         */
        lineChart.valueFormatter = XValueFormatter(model, context)
        holder.itemView.explainLayout.setOnClickListener(ExplainClickListener(context))
    }

    class HourFlightMarker(context: Context) :
        MarkerView(context, R.layout.chart_view_line_marker) {

        private var times: List<Long>? = null  //时间列表,用来与x值转换成时间
        private var totalFlights: List<Int>? = null  //总计航班列表
        private var delayFlights: List<Int>? = null  //延误航班列表
        private var spicalPointModel: HourFlightModel.TimeModel? = null  //特殊点信息

        /**
         * Turns epoch seconds into a range text that ends in a newline. The short form, used for
         * the special point, spans the hour before the time with the same minute: 14:30 gives
         * 13:30-14:30. The long form shows the whole preceding hour: 14:00 gives 13:00-13:59, plus
         * the estimate word when the time is in the future. Hours are not zero-padded and wrap
         * past midnight, so 00:15 in short form gives 23:15-0:15. Null gives an empty string.
         */
        private fun formatTime(time: Long?, isShort: Boolean): String {
            if (null == time) {
                return ""
            }
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time * 1000


            // The hour of the given time ends the range; the hour one earlier, read after stepping
            // the calendar back, starts it.
            val nextHour = calendar[Calendar.HOUR_OF_DAY]
            calendar.add(Calendar.HOUR_OF_DAY, -1)
            val preHour = calendar[Calendar.HOUR_OF_DAY]


            val isPredict = time * 1000 > System.currentTimeMillis()
            var estimate = ""
            if (isPredict) {
                estimate = context.getString(R.string.estimate)
            }
            // The minute is padded to two digits; stepping back an hour leaves it unchanged.
            val minute: String = calendar[Calendar.MINUTE].let {
                if (it < 10) {
                    "0$it"
                } else {
                    it.toString()
                }
            }

            val sb = StringBuffer()
            if (isShort) {
                sb.append(preHour).append(":").append(minute).append("-").append(nextHour)
                    .append(":").append(minute)
            } else {
                sb.append(preHour).append(":00-").append(preHour).append(":59")
                    .append(estimate)
            }


            sb.append("\n")


            return sb.toString()
        }

        fun setData(
            times: List<Long>?,
            totalFlights: List<Int>?,
            delayFlights: List<Int>?,
            spicalPointModel: HourFlightModel.TimeModel?
        ) {
            this.times = times
            this.totalFlights = totalFlights
            this.delayFlights = delayFlights
            this.spicalPointModel = spicalPointModel
            tv_info.maxLines = 4
        }

        /**
         * Shifts the marker left by half its width and up by its full height, so it sits centred
         * above the touched point.
         */
        override fun getOffset(): MPPointF {
            return MPPointF(-(width / 2).toFloat(), -height.toFloat())
        }

        override fun refreshContent(e: Entry?, highlight: Highlight?) {
            // Entries whose data is not an Int are ignored: the previous text stays and the super
            // call is skipped.
            val xValue: Int = e?.data as? Int ?: return


            // SPECIAL_POINT_INDEX marks the point inserted by createEntries, whose values and time
            // come from spicalPointModel; every other point is read by index from the lists.
            val isSpicalPoint = xValue == HourFlightModel.SPECIAL_POINT_INDEX

            val total =
                if (isSpicalPoint) {
                    spicalPointModel?.actual.toString()
                } else {
                    totalFlights?.get(xValue)?.toString() ?: ""
                }

            val delay =
                if (isSpicalPoint) {
                    spicalPointModel?.delay.toString()
                } else {
                    delayFlights?.get(xValue)?.toString() ?: ""
                }

            val time =
                if (isSpicalPoint) {
                    spicalPointModel?.time
                } else {
                    times?.get(xValue)
                }


            // The text has three lines: the time range, the executed count and the delayed count,
            // each count with the per-hour unit.
            val sb = StringBuffer()
            sb.append(formatTime(time, isSpicalPoint))
                .append(context.getString(R.string.execution)).append(": ")
                .append(
                    StringUtil.withUnit(
                        total,
                        context.getString(R.string.sortie_per_hour)
                    )
                ).append("\n")
                .append(context.getString(R.string.flight_status_4)).append(": ").append(
                    StringUtil.withUnit(
                        delay,
                        context.getString(R.string.sortie_per_hour)
                    )
                )

            tv_info.text = sb.toString()
            // super is called after the text is set because MarkerView measures and lays out its
            // view there, so the size fits the new text.
            super.refreshContent(e, highlight)
        }
    }
}
