/*
 * Renders one rate chart item in a multitype RecyclerView list: a single green line plus an
 * optional label that switches between all airlines and base airlines. On each bind, bindChart
 * attaches a marker, clears the chart and plots one entry per x_axis index. The entry's x and its
 * data are both that index, so AirlineAxisFormatter and AirlineMarkerView can read x_axis and
 * y_axis at the same position. Picking a popup option stores the value in switchType, reports it
 * to the listener and rebinds the item through notifyItemChanged, so the label shows the new
 * choice. The setters do not rebind anything, so they take effect from the next bind.
 */
package com.zenverio.goms.kmg.module.statistics.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.android.framework.app.view.RateLineChart
import com.zenverio.goms.appfmk.model.PopupModel
import com.zenverio.goms.appfmk.ui.PopupListAdapter
import com.zenverio.goms.appfmk.dialog.PopupHelper
import com.zenverio.goms.kmg.module.statistics.data.AirlineNormalRateModel
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.pvg.R
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import me.drakeet.multitype.ItemViewBinder

/**
 * 图表适配器
 * 包含一条折线图 + 切换标签（全部航司/基地航司）
 */
class AirlineRateChartAdapter : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    /**
     * Receives the value of the chosen popup option ("1" or "2" as built in buildSwitchOptions),
     * or an empty string when the chosen option has a null value.
     */
    interface OnSwitchListener {
        fun onTypeChanged(type: String)
    }

    /**
     * Option value shared by every item this binder binds; "1" shows the all-airline label and
     * checks that option, and any other value shows the base-airline label.
     */
    private var switchType: String = "1" // default: all airline
    /**
     * When false, tvSwitch is hidden and bindHolder neither sets its text nor attaches the click
     * handler.
     */
    private var switchVisible: Boolean = true

    private var dataType: Int =
        0

    /**
     * Optional; with no listener set, a popup selection still updates switchType and rebinds the
     * item.
     */
    private var listener: OnSwitchListener? = null

    fun setDataType(dataType: Int) {
        this.dataType = dataType
    }

    fun setSwitchType(type: String) {
        this.switchType = type
    }

    fun setSwitchVisible(visible: Boolean) {
        this.switchVisible = visible
    }

    fun setListener(listener: OnSwitchListener) {
        this.listener = listener
    }

    public override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createChartHolder(inflater, parent)
    }

    /**
     * The list item must be an AirlineNormalRateModel.ChartModel and the holder must come from
     * createChartHolder, otherwise these casts throw.
     */
    public override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, data: Any) {
        bindHolder(viewHolder as AirlineChartHolder, data as AirlineNormalRateModel.ChartModel)
    }

    //** **********************************
    // Line chart
    //** **********************************
    protected fun createChartHolder(inflater: LayoutInflater, parent: ViewGroup): AirlineChartHolder {
        val view =
            inflater.inflate(R.layout.item_airline_normal_rate_chart, parent, false)
        return AirlineChartHolder(view)
    }

    protected fun bindHolder(
        holder: AirlineChartHolder,
        data: AirlineNormalRateModel.ChartModel
    ) {
        val context = holder.itemView.context

        val lineChart = holder.itemView.findViewById<RateLineChart>(R.id.lineChart)

        //marker view
        bindChart(context, lineChart, data)

        // switch label handling
        holder.itemView.findViewById<TextView>(R.id.tvSwitch).visibility = if (switchVisible) View.VISIBLE else View.GONE

        // Text and click handler are refreshed only while visible; a hidden label keeps whatever
        // listener an earlier bind gave it, but it cannot be clicked while GONE.
        if (switchVisible) {
            holder.itemView.findViewById<TextView>(R.id.tvSwitch).text = context.getString(if (switchType == "1") R.string.all_airline else R.string.base_airline)
            holder.itemView.findViewById<TextView>(R.id.tvSwitch).setOnClickListener {
                showSwitchPopup(holder,
                    holder.itemView.findViewById(R.id.tvSwitch)
                )
            }
        }
    }

    private fun bindChart(
        context: Context,
        chart: RateLineChart,
        data: AirlineNormalRateModel.ChartModel
    ) {
        // A new marker is built on every bind and is handed the same lists that are plotted below,
        // so its index lookups match the line's entries.
        val markerView = AirlineMarkerView(context)
        markerView.setData(data.x_axis, data.y_axis)
        chart.setMarkerView(markerView)

        // Clearing happens before the empty check, so a model with no data leaves a blank chart
        // instead of a recycled item's old line.
        chart.clear()

        if (data.x_axis.isNullOrEmpty() || data.y_axis.isNullOrEmpty()) return

        // Marks the last point as the current x value, e.g. 7 labels give 6f.
        chart.setCurrentXValue((data.x_axis.size - 1).toFloat())

        val values = ArrayList<Entry>()
        //x label
        chart.xAxis.valueFormatter = AirlineAxisFormatter(data)

        //line：绿色
        for (i in data.x_axis.indices) {
            // The loop runs over x_axis indices, so y_axis needs at least as many items; a null y
            // value is plotted as 0.
            val value = data.y_axis[i] ?: 0f
            // The index is stored as the entry's data because AirlineMarkerView.refreshContent
            // reads it to find the label and value.
            values.add(Entry(i.toFloat(), value, i))
        }
        chart.addLine(
            values,
            context.resources.getColor(R.color.green_00c97c)
        )
    }

    //** **********************************
    // 切换逻辑 + popup
    //** **********************************
    private fun buildSwitchOptions(context: Context): ArrayList<PopupModel> {
        val list = ArrayList<PopupModel>()
        // The third argument marks the option matching the current switchType as selected in the
        // popup.
        list.add(PopupModel(context.getString(R.string.all_airline), "1", switchType == "1"))
        list.add(PopupModel(context.getString(R.string.base_airline), "2", switchType == "2"))
        return list
    }

    private fun showSwitchPopup(holder: AirlineChartHolder, anchor: View) {
        val listener = object : PopupListAdapter.OnItemSelectListener {
            override fun onItemSelected(data: PopupModel) {
                // A null option value is stored as an empty string, which bindHolder then shows as
                // the base-airline label.
                switchType = data.value ?: ""
                this@AirlineRateChartAdapter.listener?.onTypeChanged(data.value ?: "")
                // Rebinding this position runs bindHolder again, which rewrites the label text
                // from the new switchType.
                adapter.notifyItemChanged(getPosition(holder))
            }
        }
        PopupHelper().showPopup(
            holder.itemView.context,
            buildSwitchOptions(holder.itemView.context),
            anchor,
            5,
            listener
        )
    }

    //** **********************************
    // Marker View
    //** **********************************
    class AirlineMarkerView(context: Context) : MarkerView(context, R.layout.chart_view_line_marker) {

        private var xAxisLabels: List<String>? = null
        private var yValues: List<Float>? = null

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
            xAxis: List<String>?,
            yValues: List<Float>?
        ) {
            this.xAxisLabels = xAxis
            this.yValues = yValues

            // Two lines allowed for the "label: rate%" text.
            val tvThroughput = findCachedView(R.id.tv_info) as TextView
            tvThroughput.maxLines = 2
        }

        override fun getOffset(): MPPointF {
            // Centers the marker horizontally over the point and places it just above, e.g. a
            // 200×80 marker gets offset (-100, -80).
            return MPPointF(-(width / 2).toFloat(), -height.toFloat())
        }

        @SuppressLint("SetTextI18n")
        override fun refreshContent(e: Entry?, highlight: Highlight?) {
            // Without an Int index in the entry, the method returns early and skips
            // super.refreshContent, so the marker keeps its previous content.
            val index = if (e?.data != null && e.data is Int) {
                e.data as Int
            } else return

            // An index past the end of either list throws inside this block; the exception is
            // printed and layout still runs with the old text.
            try {
                val xValue = xAxisLabels?.get(index) ?: ""
                val yValue = yValues?.get(index) ?: 0f
                val norString = StringUtil.roundRate(yValue)

                val tvThroughput = findCachedView(R.id.tv_info) as TextView
                // Shows the x label, a colon, the rounded rate and a percent sign.
                tvThroughput.text = "$xValue: $norString%"

            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // this will perform necessary layouting
            super.refreshContent(e, highlight)
        }
    }

    //** **********************************
    // x label formatter
    //** **********************************
    private class AirlineAxisFormatter(private val itemData: AirlineNormalRateModel.ChartModel) : IAxisValueFormatter {

        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            val labels = itemData.x_axis
            // The float is truncated to an index, e.g. 2.7 picks labels[2]; negative values,
            // indexes past the end and a null list give an empty label.
            return if (labels != null && labels.size > value.toInt() && value >= 0) {
                labels[value.toInt()]
            } else {
                ""
            }
        }
    }

    class AirlineChartHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
