/*
 * Renders one rate chart item with up to three lines: airport in green, domestic in yellow and
 * international in blue, with two legend icons tinted to match. bindHolder clears the chart and
 * stops if the model reports no data. Otherwise it attaches a CountryMarkerView holding all three
 * series, marks the x index whose value equals ChartTimeUtils.currentTimeValue(dataType), and
 * plots each series with index-based x values. An inline axis formatter labels that current slot
 * with the "now" string and draws a limit line there, and formats every other slot through
 * ChartTimeUtils. dataType must be set before binding because it drives both the current-time
 * match and the label format.
 */
package com.zenverio.goms.kmg.module.statistics.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.android.framework.app.view.RateLineChart
import com.zenverio.goms.kmg.application.GOMSApplication
import com.zenverio.goms.kmg.module.statistics.util.ChartTimeUtils
import com.zenverio.goms.kmg.module.statistics.data.CountryNormalRateModel
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.pvg.R
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import me.drakeet.multitype.ItemViewBinder

/**
 * 图表适配器
 * 包含多条折线图
 */
class CountryRateChartAdapter : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    /**
     * Passed to ChartTimeUtils both to find the current time value and to format axis labels.
     */
    private var dataType: Int =
        0

    fun setDataType(dataType: Int) {
        this.dataType = dataType
    }

    public override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createChartHolder(inflater, parent)
    }

    public override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, data: Any) {
        // The list item must be a CountryNormalRateModel.ChartModel and the holder must come from
        // createChartHolder, otherwise these casts throw.
        bindHolder(viewHolder as CountryChartHolder, data as CountryNormalRateModel.ChartModel)
    }

    //** **********************************
    // Line chart
    //** **********************************
    protected fun createChartHolder(inflater: LayoutInflater, parent: ViewGroup): CountryChartHolder {
        val view =
            inflater.inflate(R.layout.item_country_normal_rate_chart, parent, false)
        return CountryChartHolder(view)
    }

    protected fun bindHolder(
        holder: CountryChartHolder,
        data: CountryNormalRateModel.ChartModel
    ) {
        val context = holder.itemView.context

        // The legend icons are tinted with the same colors as the airport and domestic lines drawn
        // below.
        val imgAirport = holder.itemView.findViewById<ImageView>(R.id.imgAirport)
        imgAirport.setColorFilter(
            context.resources.getColor(R.color.green_00c97c),
            PorterDuff.Mode.SRC_IN
        )
        val imgDomestic = holder.itemView.findViewById<ImageView>(R.id.imgIntervalAirline)
        imgDomestic.setColorFilter(
            context.resources.getColor(R.color.yellow_fda50c),
            PorterDuff.Mode.SRC_IN
        )
        val lineChart = holder.itemView.findViewById<RateLineChart>(R.id.lineChart)

        // Clearing happens before the hasData check, so an empty model shows a blank chart rather
        // than a recycled item's lines.
        lineChart.clear()
        if (!data.hasData()) return

        // marker view
        val markerView = CountryMarkerView(context)
        // All three series go to the marker, which reads them by the index stored in each entry; a
        // missing series reads as 0 there.
        markerView.setData(data.series?.airport, data.series?.domestic, data.series?.international)
        markerView.setChartView(lineChart)
        lineChart.setMarkerView(markerView)

        //当前时间
        val currentValue = ChartTimeUtils.currentTimeValue(dataType)
        // Every x value equal to the current time value sets the current x, so if several match,
        // the last one wins; if none match, no current x is set on this bind.
        data.x_axis?.forEachIndexed { index, value ->
            if (value == currentValue) {
                lineChart.setCurrentXValue(index.toFloat())
            }
        }

        //line 机场：绿色
        bindLineSeries(
            lineChart,
            data.x_axis,
            data.series?.airport,
            context.resources.getColor(R.color.green_00c97c)
        )
        //line 国内：黄色
        bindLineSeries(
            lineChart,
            data.x_axis,
            data.series?.domestic,
            context.resources.getColor(R.color.yellow_fda50c)
        )
        //line 国际：蓝色
        bindLineSeries(
            lineChart,
            data.x_axis,
            data.series?.international,
            context.resources.getColor(R.color.blue_299aff)
        )

        //x label
        lineChart.xAxis.valueFormatter = object : IAxisValueFormatter {
            // The chart calls this for each axis label as it draws, so the limit-line work below
            // repeats on every redraw.
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                val data = data.x_axis

                // The float is truncated to an index and must fall within x_axis; otherwise the
                // label is empty.
                return if ((data?.size ?: 0) > value.toInt() && value >= 0) {
                    val timeMills = data!![value.toInt()]

                    // Existing limit lines are removed first so that repeated label calls for the
                    // current slot leave exactly one line.
                    if (timeMills == currentValue) {
                        lineChart.xAxis.removeAllLimitLines()
                        val limitLine = LimitLine(value)
                        limitLine.lineWidth = 0.5f
                        // The color is read through the application context rather than the item's
                        // context.
                        limitLine.lineColor = GOMSApplication.appContext.resources.getColor(R.color.chart_limit_line)
                        lineChart.xAxis.addLimitLine(limitLine)
                        context.getString(R.string.now)
                    } else {
                        // All non-current slots are formatted from their time value according to
                        // dataType.
                        ChartTimeUtils.formatLabel(context, timeMills, dataType)
                    }
                } else {
                    ""
                }
            }
        }
    }

    private fun bindLineSeries(
        chart: RateLineChart,
        xData: java.util.ArrayList<Long>?,
        yData: ArrayList<Float>?,
        @ColorInt color: Int
    ) {
        // A series is skipped when it or the x list is null or empty, so only that line is missing
        // while the others still draw.
        if (xData.isNullOrEmpty() || yData.isNullOrEmpty()) return

        val values = ArrayList<Entry>()
        // The x position comes from the y index, not from the x_axis time values, and the index is
        // stored as data for the marker and formatter lookups.
        yData.forEachIndexed { index, value ->
            values.add(Entry(index.toFloat(), value, index))
        }
        chart.addLine(values, color)
    }

    //** **********************************
    // Marker View
    //** **********************************
    class CountryMarkerView(context: Context) : MarkerView(context, R.layout.chart_view_line_marker) {

        private var airportValues: List<Float>? = null
        private var domesticValues: List<Float>? = null
        private var internationalValues: List<Float>? = null

        /**
         * Lazily created map from view id to view; a null lookup result is stored but looked up
         * again on the next call, because null entries are treated as misses.
         */
        private var valueCache: HashMap<Int, View?>? = null //view map 优化性能

        fun findCachedView(id: Int): View? {
            if (valueCache == null) {
                valueCache = HashMap()
            }
            var v = valueCache!![id]
            if (v == null) {
                v = findViewById(id)
                valueCache!![id] = v
            }
            return v
        }

        fun setData(
                airport: List<Float>?,
                domestic: List<Float>?,
                international: List<Float>?
        ) {
            this.airportValues = airport
            this.domesticValues = domestic
            this.internationalValues = international

            val tvThroughput = findCachedView(R.id.tv_info) as TextView
            // Three lines allowed, one each for the airport, domestic and international rows.
            tvThroughput.maxLines = 3
        }

        override fun getOffset(): MPPointF {
            // Centers the marker horizontally over the point and places it just above, e.g. a
            // 200×80 marker gets offset (-100, -80).
            return MPPointF(-(width / 2).toFloat(), -height.toFloat())
        }

        /**
         * 此方法在点击的时候回调，此时data是你设置的LineChart的Entry类中的data
         */
        @SuppressLint("SetTextI18n")
        override fun refreshContent(e: Entry?, highlight: Highlight?) {
            // Without an Int index in the entry, the method returns early and skips
            // super.refreshContent, leaving the marker's previous content.
            val index = if (e?.data != null && e.data is Int) {
                e.data as Int
            } else return

            // If any series is shorter than the index, get throws here; the exception is printed
            // and the marker keeps its previous text.
            try {
                // A null series reads as 0, so its row still shows a value.
                val airval = airportValues?.get(index) ?: 0f
                val airStr = StringUtil.roundRate(airval).toString()
                val domesticVal = domesticValues?.get(index) ?: 0f
                val domesticStr = StringUtil.roundRate(domesticVal).toString()
                val interVal = internationalValues?.get(index) ?: 0f
                val interStr = StringUtil.roundRate(interVal).toString()

                // Three rows separated by newlines, each made of a name, a colon, the rounded rate
                // and a percent sign.
                val text = StringBuffer()
                        .append(context.getString(R.string.airdrom)).append(": ").append(airStr).append("%\n")
                        .append(context.getString(R.string.internal)).append(": ").append(domesticStr).append("%\n")
                        .append(context.getString(R.string.international)).append(": ").append(interStr).append("%")

                val tvThroughput = findCachedView(R.id.tv_info) as TextView
                tvThroughput.text = text.toString()

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // this will perform necessary layouting
            super.refreshContent(e, highlight)
        }
    }

    class CountryChartHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
