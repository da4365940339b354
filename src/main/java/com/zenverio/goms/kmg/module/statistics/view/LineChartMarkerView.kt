/*
 * Shows a popup above the highlighted point of a line chart with two labelled percentages for that
 * point. Callers pass both series in through setIndata and setOutData. refreshContent uses the
 * highlighted entry's data as an index into both lists, formats each y value and writes the text
 * into tv_info, which findCachedView looks up once. clearData drops both lists.
 */
package com.zenverio.goms.kmg.module.statistics.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.pvg.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import java.util.HashMap

class LineChartMarkerView(
        context: Context) : MarkerView(context,
        R.layout.chart_view_line_marker) {

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Creates the cache on first use. A view that is not found is searched for again on every
     * call, because a stored null reads back like a miss.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    private var inData: List<out Entry>? = null
    private var outData: List<out Entry>? = null

    fun clearData() {
        inData = null
        outData = null
    }

    override fun getOffset(): MPPointF {
        // Centres the marker over the point with its bottom edge on it: a marker 200 pixels wide
        // moves 100 left and up by its full height.
        return MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
    }

    override fun refreshContent(entry: Entry?, highlight: Highlight?) {
        val any = entry?.data
        if (any is Int) {
            val index = any
            // A list that was never set, or was cleared, counts as 0.
            val in_y = inData?.get(index)?.y ?: 0f
            val in_s = StringUtil.holdOneNumBehindPoint(in_y)
            val out_y = outData?.get(index)?.y ?: 0f
            val out_s = StringUtil.holdOneNumBehindPoint(out_y)
            val text = context.getString(R.string.the_normal_rate_of_arrival) + " $in_s%\n" +
                    context.getString(R.string.the_normal_rate_of_departure) + " $out_s%"
            val tv_info: TextView = findCachedView(R.id.tv_info) as TextView
            tv_info.text = text
            // the marker is only refreshed when the entry carries an index
            super.refreshContent(entry, highlight)
        }
    }

    fun setIndata(data: List<out Entry>?) {
        inData = data
    }

    fun setOutData(data: List<out Entry>?) {
        outData = data
    }
}
