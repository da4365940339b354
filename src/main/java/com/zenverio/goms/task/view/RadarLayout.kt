/*
 * Draws a radar-like sweep of translucent bands that grow leftwards from the right edge. start
 * sets running and triggers refresher, which every interval adds a one-shot ValueAnimator running
 * from startValue to the view width. onDraw paints one right-aligned rectangle per animator,
 * fading as it widens. It drops animators that have reached the width and keeps redrawing while
 * any remain. stop clears running, so refresher stops reposting and onDraw draws nothing.
 */
package com.zenverio.goms.task.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.LinearLayout

class RadarLayout(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    private var animators: MutableList<ValueAnimator> = ArrayList()
    private var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var color: Int = Color.parseColor("#4247CCC4")
    private var interval: Long = 1000.toLong()
    private var startValue: Float = 30F
    private var endValue: Float = 200F
    private var duration: Long = 3000
    private var interpolator: Interpolator = AccelerateDecelerateInterpolator()
    private var running: Boolean = false

    // Alpha fades out as the wave travels from startValue towards endValue
    private fun alphaFor(value: Float): Int {
        var result = 1
        if (endValue > 0) {
            // Maps startValue to 64 and endValue to 0; with 30 and 200, a value of 115 gives 64 *
            // (1 - 85/170) = 32.
            result = (64 * (1f - (value - startValue) / (endValue - startValue))).toInt()
        }
        return result
    }

    private fun createAnimator(): ValueAnimator {
        val animator = ValueAnimator()
        // Each new wave targets the width at creation time, and onDraw reassigns endValue as well,
        // so the fade range follows the current width.
        endValue = width.toFloat()
        animator.setFloatValues(startValue, endValue)
        animator.duration = duration
        animator.repeatCount = 0
        animator.interpolator = interpolator
        animator.addUpdateListener { }
        animators.add(animator)
        animator.start()
        return animator
    }

    fun start() {
        if (!running) {
            running = true
            refresher.run()
        }
    }

    fun stop() {
        running = false
        invalidate()
    }

    // Spawns a new wave every interval while running
    private val refresher: Runnable = object : Runnable {
        override fun run() {
            if (running) {
                createAnimator()
                invalidate()

                // Reposting happens only while running, so stop ends the chain on the next tick
                // without removing callbacks.
                postDelayed(this, interval)
            }
        }
    }

    init {
        paint.strokeWidth = 1f
        paint.color = color
        paint.isDither = true
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (!running) {
            return
        } else {
            endValue = width.toFloat()

            val it: MutableIterator<ValueAnimator> = animators.iterator()
            while (it.hasNext()) {
                val animator = it.next()
                // A wave that has reached the full width is cancelled and removed through the
                // iterator, so the list is not modified outside the iterator while looping.
                if (animator.animatedValue != endValue) {
                    paint.alpha = alphaFor(animator.animatedValue as Float)
                    // The left edge is width minus the animated value, so the band grows from the
                    // right edge leftwards.
                    canvas?.drawRect((width - animator.animatedValue as Float), 0f, width.toFloat(), height.toFloat(), paint)
                } else {
                    animator.cancel()
                    it.remove()
                }
            }

            if (animators.size > 0) {
                // Redraws about every 10 ms while waves exist, since the animators' empty update
                // listener never triggers drawing itself.
                postInvalidateDelayed(10)
            }
        }

    }

}
