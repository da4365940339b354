/*
 * Combined bar and line chart that, when bar shadows are enabled, fills one column over the full
 * content height beneath everything else it draws. Subclasses supply which column and how wide.
 */
package com.zenverio.goms.kmg.module.statistics.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.YAxis

/**
 * 柱线组合图的基类：打开 setDrawBarShadow(true) 后，只在选中的一列（columnIndex）画一条
 * 宽 columnWidth（x 轴单位）的浅色背景。
 */
abstract class CombinedChartBase(context: Context, attrs: AttributeSet) :
        CombinedChart(context, attrs) {

    /** 选中列背景的宽度，x 轴单位 */
    abstract var columnWidth: Float

    /** 选中列的 x 下标 */
    abstract var columnIndex: Int

    private val columnPaint = Paint().apply {
        style = Paint.Style.FILL
        color = 0x14000000
    }

    private val columnPoints = FloatArray(4)

    override fun onDraw(canvas: Canvas) {
        if (data != null && isDrawBarShadowEnabled) {
            // Only x matters here: the two points at y=0 go through the left-axis transformer to
            // pixels. Example: columnIndex 3 and columnWidth 0.8 span x values 2.6 to 3.4.
            columnPoints[0] = columnIndex - columnWidth / 2f
            columnPoints[1] = 0f
            columnPoints[2] = columnIndex + columnWidth / 2f
            columnPoints[3] = 0f
            getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(columnPoints)
            canvas.drawRect(columnPoints[0], viewPortHandler.contentTop(),
                    columnPoints[2], viewPortHandler.contentBottom(), columnPaint)
        }
        // Called after the rectangle is drawn, so bars and lines are drawn over it.
        super.onDraw(canvas)
    }
}
