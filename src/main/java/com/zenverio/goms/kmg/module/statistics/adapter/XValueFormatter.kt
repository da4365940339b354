/*
 * Supplies x-axis label text for the hour-flight chart by asking the model for each position's
 * label.
 */
package com.zenverio.goms.kmg.module.statistics.adapter

import android.content.Context
import com.zenverio.goms.kmg.module.statistics.data.HourFlightModel
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/**
 *  X轴值格式化
 */
internal class XValueFormatter(private val model: HourFlightModel, private val context: Context) :
    IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // The axis value is truncated to an index before lookup, so 3.7 and 3.2 both get the label
        // for 3.
        return model.getXValueText(context, value.toInt())
    }
}
