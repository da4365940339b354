/*
 * On every click, whatever view is clicked, runs performAction on the ActionDialog given at
 * construction.
 */
package com.zenverio.goms.kmg.common.fragment

import android.view.View
import com.zenverio.goms.kmg.common.dialog.ActionDialog

class ReleaseSituationClickListener(private val actionDialog: ActionDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        actionDialog.performAction()
    }
}
