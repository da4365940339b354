/*
 * Pull-to-refresh handler that never starts a refresh: checkCanDoRefresh always returns false and
 * onRefreshBegin does nothing.
 */
package com.zenverio.goms.kmg.module.flight.ui

import android.view.View
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class RefreshHandler : PtrHandler {
    override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
        return false
    }

    override fun onRefreshBegin(frame: PtrFrameLayout) {

    }

}
