/*
 * Handles the reply to a task confirmation request. The base error callback processes the reply
 * first; when the inherited code is 0, the given dialog (if any) is dismissed and a long
 * "confirmed" toast is shown.
 */
package com.zenverio.goms.kmg.common.fragment

import android.app.AlertDialog
import android.widget.Toast
import com.zenverio.goms.appfmk.base.FragmentBase
import com.zenverio.goms.appfmk.model.ModelHttpResponse
import com.zenverio.goms.pvg.R

class ConfirmTaskCallback internal constructor(private val detail: FragmentFlightDetail, private val dialog: AlertDialog?, type: Int, showError: Boolean) : FragmentBase.FragmentHttpErrorCallback<ModelHttpResponse>(type, showError) {

    override fun onResult(model: Any) {
        super.onResult(model)
        if (code == 0) {
            dialog?.dismiss()
            Toast.makeText(detail.mContext, detail.getString(R.string.confirmed), Toast.LENGTH_LONG).show()
        }
    }
}
