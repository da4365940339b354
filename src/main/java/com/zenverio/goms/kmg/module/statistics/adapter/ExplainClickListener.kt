/*
 * Shows a dialog with the hour-flight explanation text and one dismiss button; passing null as the
 * button listener just closes the dialog when tapped.
 */
package com.zenverio.goms.kmg.module.statistics.adapter

import android.app.AlertDialog
import android.content.Context
import android.view.View
import com.zenverio.goms.pvg.R

/**
 * 解释点击事件
 */
internal class ExplainClickListener(private val context: Context) : View.OnClickListener {

    override fun onClick(v: View) {
        AlertDialog.Builder(context)
            .setMessage(R.string.hour_flight_explain)
            .setNegativeButton(R.string.i_know, null)
            .show()
    }
}
