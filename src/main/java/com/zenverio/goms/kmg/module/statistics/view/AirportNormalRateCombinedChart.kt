/*
 * Draws an airport normal-rate chart: a green percentage line on the left axis and stacked
 * flight-count bars on the right axis, with the data split at the current time slot. setModel is
 * the entry point. It finds "now" for the range type, installs an x-axis label formatter that also
 * places a limit line at the "now" slot, and hands the model to the marker. It then builds the
 * line and bar data and scrolls so that slot sits near the middle. Slots up to now show a solid
 * line and actual or delay stacks, while later slots show a dashed line and plan stacks; the
 * nested marker reads the same model by the index stored in each bar entry.
 */
package com.zenverio.goms.kmg.module.statistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.zenverio.goms.kmg.application.GOMSApplication
import com.zenverio.goms.kmg.module.statistics.data.AirportNormalRateModel.ChartModel
import com.zenverio.goms.kmg.module.statistics.util.ChartTimeUtils
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.pvg.R
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import kotlinx.android.synthetic.main.chart_view_line_marker.view.*

/**
 * 机场正常率
 */
class AirportNormalRateCombinedChart(context: Context, attrs: AttributeSet) :
        CombinedChartBase(context, attrs) {

    // One marker instance is reused: setModel feeds it the model and "now", and clear() wipes
    // both, so tooltips only have content after setModel.
    private val marker: LineMarkerView = LineMarkerView(context)
    override var columnWidth = 0.5f
    // Overwritten by the selection listener with the x index of the tapped entry.
    override var columnIndex: Int = 0

    init {
        marker.chartView = this
        setMarker(marker)

        setClipChildren(false)

        description.isEnabled = false

        setScaleEnabled(false)

        setDrawGridBackground(false)

        // A zero form size hides the coloured legend squares, so no legend key is drawn.
        legend.formSize = 0f
        legend.yOffset = -2f

        setNoDataTextColor(resources.getColor(R.color.gray_9f9f9f))
        setNoDataText(context.getString(R.string.loading_3))

        val axisColor = context.resources.getColor(R.color.bg_8f8f8f)

        axisLeft.run {
            setDrawGridLines(true)
            enableGridDashedLine(10f, 5f, 0f)
            gridColor = context.resources.getColor(R.color.line_e3e4e8)
            removeAllLimitLines()
            setDrawAxisLine(false)
            textColor = axisColor

            // Whole-step percentage labels starting from zero, each suffixed with "%" by the
            // formatter below.
            granularity = 1f
            axisMinimum = 0f

            valueFormatter = IAxisValueFormatter { value, _ ->
                StringUtil.formatValue(value) + "%"
            }
        }

        axisRight.run {

            setDrawGridLines(false)
            setDrawAxisLine(false)

            textColor = axisColor

            // The bars are counts on the right axis, so their axis also starts at zero.
            axisMinimum = 0f
        }

        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.granularity = 1f
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.textColor = axisColor
        xAxis.setDrawAxisLine(true)
        xAxis.labelCount = 10
        xAxis.yOffset = 15f

        viewPortHandler.matrixTouch.postScale(1f, 1f)

        // Selecting an entry turns on the bar shadow and records its slot index; clearing the
        // selection turns the shadow off again.
        setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(entry: Entry, highlight: Highlight) {

                setDrawBarShadow(true)
                columnIndex = entry.x.toInt()   // 得到x的下标
            }

            override fun onNothingSelected() {
                setDrawBarShadow(false)
            }
        })
    }


    // Yields 0 when the list is null, the index is past its end, the element is null, or the text
    // cannot be parsed (toFloat throws and the catch returns 0). For example, ["3","x"] gives 3 at
    // index 0, 0 at index 1 and 0 at index 5.
    private fun parseValueAt(arr: ArrayList<String>?, index: Int): Float {
        return try {
            if (arr == null || arr.size <= index) {
                0f
            } else
                arr[index]?.toFloat() ?: 0f
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }
    }

    // Returns an empty LineData for an empty x_axis or a missing or empty normal_rate; a null
    // x_axis skips the loop and also yields no sets. normal_rate must have at least as many items
    // as x_axis, or the indexing inside the loop throws.
    private fun buildLineData(model: ChartModel, time: Long): LineData {
        val lineData = LineData()
        val xAxisValues = model.x_axis
        if (xAxisValues != null && xAxisValues.isEmpty()) return lineData
        val normalRateArr = model.series?.normal_rate
        if (normalRateArr == null || normalRateArr.isEmpty()) return lineData

        val normalRateDataActual: MutableList<Entry> = mutableListOf()  // 绿色实线
        val normalRateDataEstimate: MutableList<Entry> = mutableListOf()  // 绿色虚线

        model.x_axis?.forEachIndexed { index, localTime ->
            val v = StringUtil.parseFloat(model.series?.normal_rate!![index])
            // With slots [8, 9, 10] and time 9, the solid set gets indices 0 and 1 and the dashed
            // set gets 1 and 2. The shared point at index 1 joins the two lines.
            if (localTime < time) {
                normalRateDataActual.add(Entry(index.toFloat(), v))
            } else if (localTime > time) {
                normalRateDataEstimate.add(Entry(index.toFloat(), v))
            } else if (localTime == time) {
                normalRateDataActual.add(Entry(index.toFloat(), v))
                normalRateDataEstimate.add(Entry(index.toFloat(), v))   // 中间交点，绿色虚线，绿色实线，各画一部分，保证样式正确
            }
        }

        // Empty lists are skipped, so when every slot is before now only the solid set exists, and
        // vice versa.
        if (normalRateDataActual.size > 0) {
            val dataSet = LineDataSet(normalRateDataActual, "")
            styleLineDataSet(context, dataSet, false)
            lineData.addDataSet(dataSet)
        }

        if (normalRateDataEstimate.size > 0) {
            val dataSet = LineDataSet(normalRateDataEstimate, "")
            styleLineDataSet(context, dataSet, true)
            lineData.addDataSet(dataSet)
        }

        return lineData
    }

    // Both sets share the same green and white-hole circles on the left axis; only the dash
    // pattern differs. Highlighting is off for them, so touches highlight bar entries rather than
    // line points.
    private fun styleLineDataSet(context: Context, dataSet: LineDataSet, isDashed: Boolean) {

        val greenColor = context.resources.getColor(R.color.green_00c97c)

        dataSet.color = greenColor
        dataSet.lineWidth = 1f

        dataSet.circleRadius = 3f

        dataSet.setCircleColor(greenColor)
        dataSet.setCircleColorHole(context.resources.getColor(R.color.white))
        dataSet.circleHoleRadius = 1.5f

        dataSet.setDrawValues(false)
        dataSet.isHighlightEnabled = false

        dataSet.axisDependency = YAxis.AxisDependency.LEFT

        if (isDashed) {
            dataSet.enableDashedLine(10f, 6f, 0f)
        }
    }

    // Every entry is a seven-value stack whose order matches the colour array below. Slots at or
    // before now hold [0, actual, delay1, delay12, delay24, delay4h, cancel]; later slots hold
    // [plan, 0, 0, 0, 0, 0, cancel]. For example, a future slot with plan "12" and cancel "1"
    // becomes [12, 0, 0, 0, 0, 0, 1]. The entry data is the slot index, which the marker reads
    // back.
    private fun buildBarData(model: ChartModel, time: Long): BarData {

        val xAxisValues = model.x_axis
        val series = model.series

        // && binds tighter than ||, so an empty bar set is returned for a non-null empty x_axis or
        // a null series.
        if (xAxisValues != null && xAxisValues.isEmpty() || series == null) return BarData()

        val barEntries = ArrayList<BarEntry>()

        model.x_axis?.forEachIndexed { index, localTime ->
            if (localTime <= time) {
                barEntries.add(BarEntry(index.toFloat(), floatArrayOf(
                        0f,
                        parseValueAt(series.actual, index),
                        parseValueAt(series.delay1, index),
                        parseValueAt(series.delay12, index),
                        parseValueAt(series.delay24, index),
                        parseValueAt(series.delay4h, index),
                        parseValueAt(series.cancel, index)
                ), index))
            } else {
                barEntries.add(BarEntry(index.toFloat(), floatArrayOf(
                        parseValueAt(series.plan, index),
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        parseValueAt(series.cancel, index)
                ), index))
            }

        }

        // Position i colours stack value i, so reordering either array mismatches bars and
        // colours.
        val colors = intArrayOf(
                resources.getColor(R.color.blue_9ed8ff),    // estimate, 预估，蓝色
                resources.getColor(R.color.blue_299aff),    // actual, 实际
                resources.getColor(R.color.yellow_FFEC67),    // delay1, <1h
                resources.getColor(R.color.yellow_FFCB5C),    // delay12 >=1h, <2h
                resources.getColor(R.color.yellow_FFA100),    // delay24 >2h, <4h
                resources.getColor(R.color.red_f96300),       // delay4h: >4h
                resources.getColor(R.color.red_CC0019)     // cancel
        )

        val barDataSet = BarDataSet(barEntries, "")
        barDataSet.axisDependency = YAxis.AxisDependency.RIGHT
        barDataSet.setColors(*colors)
        barDataSet.stackLabels = arrayOf("", "", "", "", "", "")
        barDataSet.setDrawValues(false)

        return BarData(barDataSet)
    }

    fun setModel(model: ChartModel, rangeType: Int) {
        clear()
        // "now" is matched to x_axis values by exact equality, so the limit line and the scroll
        // only happen if some slot equals this value.
        val time = ChartTimeUtils.labelFormatter.currentTimeOf(rangeType)
        var showLimitAtIndex = -1f
        // The formatter closes over this call's model and time and runs later, whenever axis
        // labels are computed. On the "now" slot it replaces the limit line and returns the "now"
        // string instead of a time label.
        xAxis.valueFormatter = IAxisValueFormatter { value, _ ->
            val index = value.toInt()
            // The axis range extends beyond the data (see below), so label positions outside
            // x_axis get empty text.
            if (index < 0) return@IAxisValueFormatter ""
            if (index >= model.x_axis!!.size) return@IAxisValueFormatter ""
            val localTime = model.x_axis!![index]
            if (localTime == time) {
                showLimitAtIndex = index.toFloat()
                val limitLine = LimitLine(value)
                limitLine.lineWidth = 0.5f
                limitLine.lineColor = GOMSApplication.appContext.resources.getColor(R.color.chart_limit_line)
                xAxis.removeAllLimitLines()
                xAxis.addLimitLine(limitLine)
                return@IAxisValueFormatter context.getString(R.string.now)
            }
            ChartTimeUtils.labelFormatter.formatLabel(context, localTime, rangeType)
        }
        // The formatter has not run yet at this point, so the index of "now" comes from a scan of
        // x_axis; it stays -1 when no slot matches.
        if (showLimitAtIndex < 0) {
            showLimitAtIndex = resolveIndexOfNow(model, time)
        }

        marker.setModelData(time, model)

        val chartData = CombinedData()

        chartData.setData(buildLineData(model, time))
        chartData.setData(buildBarData(model, time))

        // Pads the axis so the edge bars are not clipped: 24 slots give xMin 0 and xMax 23, so the
        // axis spans -0.5 to 23.8.
        xAxis.axisMinimum = chartData.xMin - 0.5f
        xAxis.axisMaximum = chartData.xMax + 0.8f

        data = chartData

        // Zoom is disabled, so this fixes an 8 to 10 slot window and the rest is reached by
        // horizontal dragging.
        setVisibleXRangeMaximum(10f)
        setVisibleXRangeMinimum(8f)

        // Index 0 is already at the left edge, so only later slots scroll. If now is at 15, the
        // view moves its left edge to 15 - 10/2 = 10, putting "now" roughly mid-window.
        if (showLimitAtIndex > 0) {
            moveViewToAnimated(showLimitAtIndex - xAxis.labelCount / 2, 0f, null, 1000)
        }
    }


    // Returns the last index whose slot equals time, or -1 when none match or x_axis is null.
    private fun resolveIndexOfNow(model: ChartModel, time: Long): Float {
        var xIndex = -1f
        model.x_axis?.forEachIndexed { idx, localTime ->
            if (localTime == time)
                xIndex = idx.toFloat()
        }
        return xIndex
    }

    // After the first clear the empty-chart text changes from the loading string to the no-data
    // string. The marker is reset so it cannot read a stale model.
    override fun clear() {
        setNoDataText(context.getString(R.string.no_data))
        super.clear()
        marker.reset()
    }

    // The parent is told not to intercept while a gesture is in progress, and released on up,
    // cancel or pointer-up, so a scrolling container does not take horizontal drags. A null event
    // gives a null action, which counts as in progress.
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        parent?.requestDisallowInterceptTouchEvent(
                action != MotionEvent.ACTION_UP &&
                        action != MotionEvent.ACTION_CANCEL &&
                        action != MotionEvent.ACTION_POINTER_UP)

        return super.onTouchEvent(event)
    }


    class LineMarkerView(context: Context) : MarkerBase(context, R.layout.chart_view_line_marker) {

        /**
         * Holds the "now" time from setModel; slots after it get the estimate wording in
         * refreshContent.
         */
        private var selectedTime: Long = 0
        private var model: ChartModel? = null

        /**
         * Negative values are dropped but zero is shown, unlike appendIntLine, which drops zero
         * too. A newline is only added between lines, never before the first.
         */
        private fun appendFloatLine(sb: StringBuffer, lineName: String, value: Float, unit: String?) {
            if (value >= 0) {
                if (sb.isNotEmpty()) sb.append("\n")
                sb.append(lineName)
                sb.append(": ")
                sb.append(value)
                if (unit != null)
                    sb.append(unit)
            }
        }

        private fun appendIntLine(sb: StringBuffer, lineName: String, value: Int) {
            if (value > 0) {
                if (sb.isNotEmpty()) sb.append("\n")
                sb.append(lineName)
                sb.append(": ")
                sb.append(value)
            }
        }

        fun reset() {
            selectedTime = 0
            model = null
        }

        fun setModelData(time: Long, model: ChartModel) {
            selectedTime = time
            this.model = model

            tv_info.maxLines = 15
        }

        /**
         * Puts the marker right of the point by one sixteenth of the chart width and lifts it by
         * its own height; with an 800-pixel chart the gap is 50 pixels. getOffsetRight mirrors
         * this to the left side.
         */
        override fun getOffset(): MPPointF {
            return MPPointF((chartView!!.width / 16).toFloat(), -height.toFloat())
        }

        override fun getOffsetRight(): MPPointF {
            // 显示在左边靠上的区域, Right 就是指的靠右的方向
            return MPPointF((-width - chartView!!.width / 16).toFloat(), -height.toFloat())
        }

        /**
         * Only bar entries carry an Int index as data; line entries have none, so touching them
         * leaves the text unchanged.
         */
        override fun refreshContent(e: Entry?, highlight: Highlight?) {

            if (e?.data is Int && this.model?.series != null) {

                val idx = (e.data as Int)
                val sb = StringBuffer()

                // A missing series list or an index past its end throws here. The catch keeps
                // whatever lines were built before the failure, and those are still shown.
                try {
                    val series = model!!.series!!
                    val localTime = model!!.x_axis!![idx]
                    var value: Float
                    var title: String
                    // Slots up to now list plan, executed, the four delay buckets and cancel.
                    // Later slots list plan, the actual value under the estimated-executed title,
                    // and cancel. Count lines whose value is zero or less are left out.
                    if (localTime <= selectedTime) {
                        title = context.getString(R.string.plan_flight)
                        appendIntLine(sb, title, StringUtil.parseInt(series.plan!![idx]))
                        title = context.getString(R.string.execute_flight)
                        appendIntLine(sb, title, StringUtil.parseInt(series.actual!![idx]))
                        title = context.getString(R.string.delay_1hour)
                        appendIntLine(sb, title, StringUtil.parseInt(series.delay1!![idx]))
                        title = context.getString(R.string.delay_12hour)
                        appendIntLine(sb, title, StringUtil.parseInt(series.delay12!![idx]))
                        title = context.getString(R.string.delay_24hour)
                        appendIntLine(sb, title, StringUtil.parseInt(series.delay24!![idx]))
                        title = context.getString(R.string.delay_4h)
                        appendIntLine(sb, title, StringUtil.parseInt(series.delay4h!![idx]))
                        title = context.getString(R.string.cancel)
                        appendIntLine(sb, title, StringUtil.parseInt(series.cancel!![idx]))

                        value = StringUtil.holdOneNumBehindPoint(StringUtil.parseFloat(series.normal_rate!![idx])).toFloat()
                        title = context.getString(R.string.normal_rate)
                    } else {
                        title = context.getString(R.string.plan_flight)
                        appendIntLine(sb, title, StringUtil.parseInt(series.plan!![idx]))
                        title = context.getString(R.string.estimate_execute)
                        appendIntLine(sb, title, StringUtil.parseInt(series.actual!![idx]))
                        title = context.getString(R.string.cancel)
                        appendIntLine(sb, title, StringUtil.parseInt(series.cancel!![idx]))

                        value = StringUtil.holdOneNumBehindPoint(StringUtil.parseFloat(series.normal_rate!![idx])).toFloat()
                        title = context.getString(R.string.estimate_normal_rate)
                    }
                    // The normal rate passes through StringUtil.holdOneNumBehindPoint and is
                    // appended with a "%" unit.
                    appendFloatLine(sb, title, value, "%")

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                tv_info.text = sb.toString()

                // The text is set first because the base refresh then sizes the marker view around
                // the new content.
                super.refreshContent(e, highlight)
            }
        }
    }
}
