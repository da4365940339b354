/*
 * Dismisses the held AlertDialog whenever the view it is attached to is clicked.
 */
package com.zenverio.goms.kmg.common.fragment

import android.app.AlertDialog
import android.view.View

/**
 * 点击后关闭任务dialog
 */
class TaskDialogDismissListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
