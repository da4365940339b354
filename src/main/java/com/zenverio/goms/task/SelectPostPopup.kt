/*
 * Shows a centered popup with a fixed list of five post names, plus cancel and confirm buttons,
 * and dims the host activity's window while it is open. setPendingIndex records a tentative
 * choice; confirm commits it to selectedIndex and calls the OnSelectListener only when it differs.
 * Both buttons dismiss the popup, and dismissal animates the window back to full opacity.
 */
package com.zenverio.goms.task

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.task_popup_select_post.view.*

class SelectPostPopup(private val context: Activity, selectedIndex: Int) : PopupWindow(context), View.OnClickListener {

    // When null, confirm only dismisses the popup.
    private var listener: OnSelectListener? = null
    // The committed choice, an index into items.
    private var selectedIndex = selectedIndex
    // Starts at 0 rather than at selectedIndex; only setPendingIndex changes it.
    private var pendingIndex = 0
    private val items = listOf("摆渡车司机","客梯车司机", "行李分拣岗", "国内值机岗","国际值机岗")
    // The adapter starts with the committed index highlighted.
    private val adapter = SelectPostAdapter(context, this, items, this.selectedIndex)

    init{
        initViews()
    }

    private fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.task_popup_select_post, null)
        contentView = view

        width = RadioGroup.LayoutParams.WRAP_CONTENT
        height = RadioGroup.LayoutParams.WRAP_CONTENT
        // Outside touches and the back key can dismiss the popup; a background drawable is set so
        // outside taps take effect on older platform versions.
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable())
        setOnDismissListener {
            // Reverses the dimming that toggle starts, from 0.6 to 1 over 300 ms.
            animateWindowAlpha(0.6f, 1f, 300)
        }

        view.recyclerViewSelectPost.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view.recyclerViewSelectPost.adapter = adapter

        view.tv_cancel.setOnClickListener(this)
        view.tv_confirm.setOnClickListener(this)
    }

    private fun animateWindowAlpha(from: Float, to: Float, duration: Int) {
        val lp = context.window.attributes
        val valueAnimator = ValueAnimator.ofFloat(from, to)
        valueAnimator.duration = duration.toLong()
        // The same attributes object is changed and reassigned on each frame, because the window
        // applies alpha only when its attributes are set.
        valueAnimator.addUpdateListener {
            lp.alpha = it.animatedValue as Float
            context.window.attributes = lp
        }
        valueAnimator.start()
    }

    fun setPendingIndex(index: Int) {
        pendingIndex = index
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    fun toggle(anchor: View) {
        if (isShowing) {
            this.dismiss()
        } else {
            // Resets the highlight after a cancelled choice: with 0 committed and 2 picked and
            // then cancelled, pendingIndex stays 2, so the adapter is set back to 0.
            if (pendingIndex != selectedIndex)
                adapter.setSelectedIndex(selectedIndex)
            showAtLocation(anchor, Gravity.CENTER, 0, 0)
            animateWindowAlpha(1f, 0.6f, 300)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> {
                // cancel only dismisses the popup
            }
            R.id.tv_confirm -> {
                // Nothing is reported when the choice is unchanged, e.g. with 1 committed and 1
                // pending.
                if (listener != null && pendingIndex != selectedIndex) {
                    selectedIndex = pendingIndex
                    listener!!.onSelected(selectedIndex)
                }
            }
        }
        this.dismiss()
    }

    interface OnSelectListener {
        fun onSelected(index: Int)
    }
}
